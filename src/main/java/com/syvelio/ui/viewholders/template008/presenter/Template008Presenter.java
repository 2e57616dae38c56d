/*
 * Looks up the header, middle and card widgets of a template 008 row and passes each one to a
 * Template008View to fill. findViews stores the widgets and registers the presenter as click
 * listener on the card and the head image. refresh then passes those widgets to the view's set
 * methods, so it needs findViews to have run first. onClick turns the two clickable ids into
 * onHeadClick and onItemClick.
 */
package com.syvelio.ui.viewholders.template008.presenter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template008.view.Template008View;

public class Template008Presenter implements View.OnClickListener
{
    Template008View view;

    public Template008Presenter(Template008View v)
    {
        this.view = v;
    }


    /**
     * =========================================================
     * | 0.本模板预留控件
     * =========================================================
     */
    private View rootView;

    //头部
    private TextView liveStatusText;
    private TextView audienceText;
    private ImageView thumbnailImage;

    //中部
    private ImageView headImage;
    private ImageView nobilityImage;
    private TextView idiographText;
    private TextView nameText;
    private TextView locationText;


    private CardView card;


    /**
     * =========================================================
     * | 1.easyfind控件组
     * =========================================================
     */
    public void findViews(View rootView)
    {
        // Stored so that a card click can report the whole row through onItemClick.
        this.rootView = rootView;

        //头部
        liveStatusText = (TextView) rootView.findViewById(R.id.holder_live_status_tv);
        audienceText = (TextView) rootView.findViewById(R.id.holder_audience_tv);
        thumbnailImage = (ImageView) rootView.findViewById(R.id.holder_thumbnail_iv);

        //中部
        nameText = (TextView) rootView.findViewById(R.id.holder_name_tv);
        locationText = (TextView) rootView.findViewById(R.id.holder_location_tv);
        headImage = (ImageView) rootView.findViewById(R.id.holder_head_iv);
        nobilityImage = (ImageView) rootView.findViewById(R.id.holder_nobility_iv);
        idiographText = (TextView) rootView.findViewById(R.id.holder_idiograph_tv);

        //卡片
        card = (CardView) rootView.findViewById(R.id.item_card);

        //点击事件
        card.setOnClickListener(this);
        // Only the card and the head image get this listener, so onClick sees only these two ids.
        headImage.setOnClickListener(this);

    }


    /**
     * =========================================================
     * | 2.刷新数据组
     * =========================================================
     */
    public void refresh()
    {
        // 1.判空
        if (this.view == null)
        {
            // With no view there is nothing to bind to, and the found widgets are left untouched.
            return;
        }

        // Header texts first, then head and idiograph, name and location, then the thumbnail and
        // nobility images; the order only sets the sequence of callbacks.
        view.setAudience(audienceText);
        view.setLiveStatus(liveStatusText);

        view.setHead(headImage);
        view.setIdiograph(idiographText);

        view.setName(nameText);
        view.setLocation(locationText);

        view.setThumbnail(thumbnailImage);
        view.setNobility(nobilityImage);
    }



    @Override
    public void onClick(View v)
    {
        // A head click passes the image itself, while a card click passes rootView rather than the
        // card; any other id is ignored.
        if (v.getId()==R.id.holder_head_iv){
            //头像点击事件
            view.onHeadClick(this.headImage);
        }else if(v.getId()==R.id.item_card){
            //布局点击事件
            view.onItemClick(this.rootView);
        }

    }





}
