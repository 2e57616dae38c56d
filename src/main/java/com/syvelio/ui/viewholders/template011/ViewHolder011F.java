/*
 * Builds a row of images for a holder shown in a fragment, on top of the template 009 holder. On
 * each load the subclass fills the shared config through setConfig, and then the base loading
 * runs. setAttachment reads config.items to decide how many RatioImageView children to create, and
 * asks setImageView to fill each one by its index. A missing or empty item list hides the row.
 */
package com.syvelio.ui.viewholders.template011;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.syvelio.ui.view.RatioImageView;
import com.syvelio.ui.viewholders.template009.ViewHolder009F;

/**
 * 【模板011-多图-ViewHolder】
 * <p>
 * fragment要使用的holder，继承这个就可以了
 */

public abstract class ViewHolder011F<T1 extends Fragment, T2> extends ViewHolder009F<T1, T2>
{
    /**
     * Written by setConfig and read by setAttachment. Because it is public and can be replaced,
     * setAttachment checks it for null.
     */
    public AttachmentConfig config = new AttachmentConfig();

    public ViewHolder011F(@NonNull Fragment fragment, @NonNull final View itemView)
    {
        super(fragment, itemView);
    }

    @Override
    public void loadData()
    {
        // The config is filled before the base loading runs, so anything that reads it during that
        // load sees the current data.
        setConfig(config);
        super.loadData();
    }

    public abstract void setConfig(AttachmentConfig calculatorConfig);

    public abstract void setImageView(RatioImageView imageView, int index);

    @Override
    public void setAttachment(LinearLayout attachment)
    {
        // Clearing the layout first means a second call on the same layout does not add new images
        // next to the old ones.
        attachment.removeAllViews();

        // 没有配置数据，隐藏holder的附件栏
        if (null == config || null == config.items || config.items.isEmpty())
        {
            attachment.setVisibility(View.GONE);
            return;
        }

        // 有配置数据，显示holder的附件栏
        attachment.setVisibility(View.VISIBLE);
        for (int i = 0; i < config.items.size(); i++)
        {
            // A zero size with weight 1 lets the children share the layout's space evenly. With 4
            // items, each gets a quarter of the space left after the margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
            params.weight = 1;

            // Only the items after the first get a leading margin. So 4 items give 3 gaps of
            // config.margin.
            if (i != 0)
                params.setMargins(config.margin, 0, 0, 0);
            else
                params.setMargins(0, 0, 0, 0);

            // The images are built from the host activity of the fragment, so the fragment must be
            // attached when this runs.
            RatioImageView imgView = new RatioImageView(getFragment().getActivity());
            setImageView(imgView, i);   // 填充图片视图
            attachment.addView(imgView, params);
        }

    }
}
