/*
 * Fragment-hosted template 010 holder on top of the template 009 layout and presenter. On every
 * refresh it rebuilds the attachment area as one centre-cropped image and lets the subclass fill
 * that image through setImageView.
 */
package com.syvelio.ui.viewholders.template010;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvelio.ui.view.RatioImageView;
import com.syvelio.ui.viewholders.template009.ViewHolder009F;

public abstract class ViewHolder010F<T1 extends Fragment, T2> extends ViewHolder009F<T1, T2>
{

    public ViewHolder010F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void setAttachment(LinearLayout attachmentContainer) {
        // Emptied first so that each refresh leaves exactly one image in the container instead of
        // adding another.
        attachmentContainer.removeAllViews();
        attachmentContainer.setVisibility(View.VISIBLE);
        // Full width and a height of 0; the shown height is left to RatioImageView's own
        // measuring.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

        // Uses the fragment's activity as context, which Fragment.getActivity returns as null
        // while the fragment is detached.
        RatioImageView imageView = new RatioImageView(getFragment().getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The subclass fills the image before it is attached to the container.
        setImageView(imageView);

        attachmentContainer.addView(imageView, lp);
    }

    /**
     * 由子类设置附件中的图片
     */
    public abstract void setImageView(RatioImageView imageView);

}
