/*
 * Fills a LinearLayout with one weighted image view per attachment, on top of the template 009
 * holder for fragments. loadData first lets the subclass fill the shared config through setConfig,
 * then delegates to the parent, so config is up to date before anything the parent does.
 * setAttachment rebuilds the container from config on each call, and the subclass sets up each
 * image by its index through setImageView. loadImage loads a url through Glide as a bitmap bound
 * to the fragment.
 */
package com.syvelio.ui.viewholders.template018;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syvelio.ui.view.RatioMasaccioImageView;
import com.syvelio.ui.viewholders.template009.ViewHolder009F;
import com.syvelio.ui.viewholders.template011.AttachmentConfig;

/**
 * Item 展示附件配图
 */

public abstract class ViewHolder018F<T1 extends Fragment, T2> extends ViewHolder009F<T1, T2>
{

    /**
     * Created once per holder and reused across binds; setConfig fills it on each loadData, and
     * setAttachment reads attachments and spacing from it.
     */
    public AttachmentConfig config = new AttachmentConfig();

    public ViewHolder018F(@NonNull Fragment fragment, @NonNull View itemView)
    {
        super(fragment, itemView);
    }

    /**
     * 设置 附件的数据
     *
     * @param config
     */
    public abstract void setConfig(AttachmentConfig config);

    @Override
    public void loadData()
    {
        // Runs before super.loadData so that config is current for the parent's work.
        setConfig(config);

        super.loadData();
    }

    @Override
    public void setAttachment(LinearLayout attachment)
    {

        // 清除内部所有元素
        attachment.removeAllViews();

        // 校验数据
        if (config == null || config.attachments == null || config.attachments.isEmpty())
        {
            // Hides the container when there is nothing to show; the earlier removeAllViews
            // ensures no images from a previous bind stay behind.
            attachment.setVisibility(View.GONE);
            return;
        }
        // 正常状态展示
        attachment.setVisibility(View.VISIBLE);


        // 遍历所有附件
        for (int i = 0; i < config.attachments.size(); i++)
        {
            // Size 0 with weight 1 makes all images share the container's space equally along its
            // orientation.
            LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(0, 0);
            childLp.weight = 1;
            // 设置Margin，第一个之后的元素左侧留出间距
            if (i == 0)
            {
                childLp.setMargins(0, 0, 0, 0);
            }
            else
            {
                // Only images after the first get a left margin of config.spacing, so gaps fall
                // between images and not at the edge: three images give two gaps.
                childLp.setMargins(config.spacing, 0, 0, 0);
            }

            // 创建配图View，并添加至容器
            RatioMasaccioImageView imageView = new RatioMasaccioImageView(getFragment().getActivity());
            imageView.setCenterFace(true);
            imageView.setTranslationY(0.25f);

            // 设置本地 配图
            setImageView(imageView, i);

            // setImageView has already run, so each view is set up for its attachment index i
            // before it joins the layout.
            attachment.addView(imageView, childLp);
        }
    }


    /**
     * 子类 设置imageview
     *
     * @param imageView
     * @param position
     */
    public abstract void setImageView(RatioMasaccioImageView imageView, int position);


    @Override
    public void loadImage(@NonNull final ImageView imageView, @NonNull String url)
    {
        // Binding the request to the fragment ties the load to that fragment's lifecycle.
        Glide.with(getFragment()).load(url).asBitmap().listener(new RequestListener<String, Bitmap>()
        {
            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource)
            {
                // Sets the bitmap itself and returns true, which tells Glide the result is
                // handled, so the target does not set it a second time.
                imageView.setImageBitmap(resource);
                return true;
            }

            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource)
            {
                // Returning false leaves the failure to Glide's default handling for the target.
                return false;
            }
        }).into(imageView);
    }
}
