/*
 * Image holder for the right image layout, which adds a progress bar and a send-failed icon to the
 * base views. findViews and loadData run the base versions first, then pass these two views to
 * abstract setters for subclasses to drive. A click on the failed icon reaches onFailedIconClick
 * through the shared onClick, and setSendFailedVisibility shows or hides the icon directly.
 */
package com.syvelio.ui.chat.viewholders.image;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syvelio.ui.R;

public abstract class CJ_ImageRightHolder<T> extends CJ_ImageHolder<T>
{
    public static final int LAYOUT_ID = R.layout.cjt_chat_holder_image_right;

    private ProgressBar progressBar;

    private ImageView ivSendFailed;

    public CJ_ImageRightHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    @Override
    public void findViews()
    {
        // Runs first so the base views and card listeners exist before the extra lookups.
        super.findViews();

        // 初始化进度圈
        progressBar = (ProgressBar) findViewById(R.id.holder_progress);

        // 初始化发送失败图标
        ivSendFailed = (ImageView) findViewById(R.id.holder_failed_icon);
        // The failed icon shares onClick with the card, which tells them apart by view id.
        ivSendFailed.setOnClickListener(this);
    }

    @Override
    public void loadData()
    {
        super.loadData();

        // 设置进度条
        setProgressBar(progressBar);

        // 设置发送失败的图标
        setSendFailedImageView(ivSendFailed);
    }

    @Override
    public void onClick(View view)
    {
        // The base handles the card click; a failed-icon click passes through it to the check
        // below.
        super.onClick(view);

        if (view.getId() == R.id.holder_failed_icon)
        {
            onFailedIconClick();
        }
    }

    public void setSendFailedVisibility(int visibility)
    {
        ivSendFailed.setVisibility(visibility);
    }

    /**
     * 设置进度条
     */
    public abstract void setProgressBar(ProgressBar progressBar);

    /**
     * 设置发送失败图标
     */
    public abstract void setSendFailedImageView(ImageView ivSendFailed);

}
