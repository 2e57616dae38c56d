/*
 * Base holder for image messages in the chat list. findViews looks up the time, avatar, image and
 * card views once. loadData caps the image width at a third of the screen on first use, then hands
 * each view to the abstract ImageMessageHolder setters so subclasses fill them from the bound
 * data. Clicks and long clicks on the card go to onMessageClicked and onMessageLongClicked, and
 * tintDrawable and transCardBackground restyle the bubble or icons.
 */
package com.syvelio.ui.chat.viewholders.image;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.utils.ScreenUtils;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.viewholders.behavior.ImageMessageHolder;

public abstract class CJ_ImageHolder<T> extends MageViewHolderForActivity<CJ_ChatKit, T>
        implements View.OnClickListener, View.OnLongClickListener, ImageMessageHolder
{
    // 图片消息最大尺寸
    private static final int IMAGE_MAX_WIDTH = 100;

    // 显示时间
    private TextView tvTime;

    // 显示头像
    private CircleImageView avatar;

    // 显示图片内容
    private ImageView imageView;

    // 显示图片内容区域
    private CardView cardView;

    // 图片最大宽度
    private int imageViewMaxWidth = 0;

    public CJ_ImageHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    @Override
    public void findViews()
    {
        // 初始化时间显示控件
        tvTime = (TextView) findViewById(R.id.holder_msg_time);

        // 初始化头像显示控件
        avatar = (CircleImageView) findViewById(R.id.holder_avatar);

        // 初始化图片内容显示控件
        imageView = (ImageView) findViewById(R.id.holder_image_content);
        // Lets the view resize to keep the image's aspect ratio within the maximum width set in
        // loadData.
        imageView.setAdjustViewBounds(true);

        // 初始化图片显示区域，并绑定点击和长按监听
        cardView = (CardView) findViewById(R.id.holder_image_content_area);
        cardView.setOnClickListener(this);
        cardView.setOnLongClickListener(this);
    }

    @Override
    public void loadData()
    {
        // 如果图片最大宽度未设置，则取屏幕宽度的三分之一
        if (imageViewMaxWidth == 0)
        {
            // Zero means the cap is not computed yet, so the screen is measured once per holder
            // and the cap is kept for later rebinds; for example, a width of 1000 gives 333 after
            // integer division.
            imageViewMaxWidth = ScreenUtils.getScreenWidth(getActivity()) / 3;
            imageView.setMaxWidth(imageViewMaxWidth);
        }

        // 设置时间显示控件
        setTimeView(tvTime);

        // 设置头像显示控件
        setAvatarView(avatar);

        // 设置图片显示控件
        setImageView(imageView);

        // 设置图片显示区域
        setCardView(cardView);
    }

    /**
     * 使气泡透明化
     */
    public void transCardBackground()
    {
        // Clearing the color, elevation and corner radius leaves the image with no visible bubble;
        // nothing in this class restores them on a later bind.
        cardView.setCardBackgroundColor(0);
        cardView.setCardElevation(0);
        cardView.setRadius(0);
    }

    @Override
    public void onClick(View view)
    {
        // The id check lets subclasses reuse this listener for other views, as CJ_ImageRightHolder
        // does for its failed icon.
        if (view.getId() == R.id.holder_image_content_area)
        {
            onMessageClicked();
        }
    }

    @Override
    public boolean onLongClick(View v)
    {
        if (v.getId() == R.id.holder_image_content_area)
        {
            onMessageLongClicked();
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        // Other views report the long press as unhandled.
        return false;
    }

    /**
     * 填充带颜色的Drawable
     */
    public Drawable tintDrawable(Drawable drawable, @ColorInt int color)
    {
        // The tint is set on the wrapped drawable, so callers must use the returned object rather
        // than the one passed in; the tint is one color for every state.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        return wrappedDrawable;
    }

    /**
     * Returns IMAGE_MAX_WIDTH as is, with no conversion to pixels; loadData does not use it for
     * its cap.
     */
    public int getMaxImageViewWidthByDP()
    {
        return IMAGE_MAX_WIDTH;
    }
}
