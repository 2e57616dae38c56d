/*
 * Activity-hosted template 010 holder that reuses the template 009 layout and presenter and fills
 * the attachment area with a single image. Each refresh rebuilds that image, and the subclass
 * supplies its content through setImageView.
 */
package com.syvelio.ui.viewholders.template010;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvelio.ui.view.RatioImageView;
import com.syvelio.ui.viewholders.template009.ViewHolder009A;

public abstract class ViewHolder010A<T1 extends Activity, T2> extends ViewHolder009A<T1, T2>
{

    public ViewHolder010A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void setAttachment(LinearLayout attachmentContainer) {
        // Cleared first because refresh calls this each time the row is rebound; without it,
        // images would build up in the container.
        attachmentContainer.removeAllViews();
        attachmentContainer.setVisibility(View.VISIBLE);
        // Full width with a height of 0; the final height depends on how RatioImageView measures
        // itself.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

        RatioImageView imageView = new RatioImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The subclass fills the image before it is added to the container.
        setImageView(imageView);

        attachmentContainer.addView(imageView, lp);
    }

    /**
     * 由子类设置附件中的图片
     */
    public abstract void setImageView(RatioImageView imageView);

}
