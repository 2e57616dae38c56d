/*
 * Callbacks that Template008Presenter uses to fill a template 008 row and to report clicks on it.
 * Each set method receives one widget found in the row layout, and the implementer writes its
 * content.
 */
package com.syvelio.ui.viewholders.template008.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface Template008View
{
    /**
     * =========================================================
     * | 接口组1：控件绑定
     * =========================================================
     */
    void setLiveStatus(TextView liveStatusText);
    void setAudience(TextView audienceText);
    void setThumbnail(ImageView thumbnailImage);
    void setHead(ImageView headImage);
    void setNobility(ImageView nobilityImage);
    void setIdiograph(TextView idiographText);
    void setName(TextView nameText);
    void setLocation(TextView locationText);

    /**
     * =========================================================
     * | 接口组2：点击事件
     * =========================================================
     */
    void onItemClick(View rootview);

    /**
     * Receives the head image that was clicked, while onItemClick receives the row's root view
     * after a card click.
     */
    void onHeadClick(ImageView headImage);

}
