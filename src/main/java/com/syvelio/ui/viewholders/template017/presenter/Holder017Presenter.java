/*
 * Looks up the avatar, three centre texts, the right text and the item container inside an item
 * view, hands all but the container to a Holder017Callback, and forwards taps on three of them to
 * that callback. bindViews must run before applyToCallback, since the fields stay null until the
 * views are looked up. One onClick serves all three clickable views and picks the callback method
 * by view id.
 */
package com.syvelio.ui.viewholders.template017.presenter;

import android.view.View;
import android.widget.TextView;

import syvelio.framework.view.image.RoundedImageView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template017.callback.Holder017Callback;

/**
 * Presenter层
 */

public class Holder017Presenter implements View.OnClickListener
{
    // Holder整个页面容器的嵌套，用户设置item的点击事件
    private View itemContainer;

    // 头像控件容器
    private RoundedImageView avatar;

    // 第一排布局中间 文字
    private TextView firstText;

    // 第二排布局中间 文字
    private TextView secondText;

    // 第三排布局中间 文字
    private TextView thirdText;

    // 第一排最右侧 文字
    private TextView rightText;

    // 回调接口
    private Holder017Callback callback;

    public Holder017Presenter(Holder017Callback callback)
    {
        super();
        this.callback = callback;
    }

    /**
     * 将视图层的对象返回至接口层
     */
    public void applyToCallback()
    {
        // Passes the views cached by bindViews; before bindViews has run, every argument here is
        // null.
        callback.setAvatar(avatar);
        callback.setFirstText(firstText);
        callback.setSecondText(secondText);
        callback.setThirdText(thirdText);
        callback.setRightText(rightText);
    }

    /**
     * 综合findviews的方法
     *
     * @param view
     */
    public void bindViews(View view)
    {

        // The container is looked up only so that a click listener can be set on it; it is never
        // passed to the callback.
        itemContainer = view.findViewById(R.id.item_container);

        avatar = (RoundedImageView) view.findViewById(R.id.holder_avatar);

        firstText = (TextView) view.findViewById(R.id.holder_center_first);

        secondText = (TextView) view.findViewById(R.id.holder_center_second);

        thirdText = (TextView) view.findViewById(R.id.holder_center_third);

        rightText = (TextView) view.findViewById(R.id.holder_right_text);

        // One listener instance serves all three views, and onClick tells them apart by id. If the
        // layout lacks any of these ids, findViewById returns null and the matching call throws.
        itemContainer.setOnClickListener(this);
        avatar.setOnClickListener(this);
        rightText.setOnClickListener(this);

    }

    @Override
    public void onClick(View view)
    {
        // Ids that match none of the three branches are ignored.
        if (view.getId() == R.id.item_container)
        {
            callback.onItemClick();
        }
        else if (view.getId() == R.id.holder_avatar)
        {
            callback.onAvatarClick();
        }
        else if (view.getId() == R.id.holder_right_text)
        {
            callback.onRightTextClick();
        }
    }
}
