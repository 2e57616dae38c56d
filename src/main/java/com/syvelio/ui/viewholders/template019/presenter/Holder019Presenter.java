/*
 * Looks up eleven views of an item layout, hands them to a Holder019Callback and reports taps on
 * the item container. bindViews fills the fields, and applyToCallback passes them to the
 * callback's setters in a fixed order, so it must come after bindViews or every argument is null.
 * Only itemContainer gets a click listener; praise, step, arrow and the other views are passed on
 * but not made clickable here.
 */
package com.syvelio.ui.viewholders.template019.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template019.callback.Holder019Callback;

/**
 * Presenter层
 */

public class Holder019Presenter implements View.OnClickListener
{

    // 文本控件1
    private TextView text1;

    // 文本控件2
    private TextView text2;

    // 文本控件3
    private TextView text3;

    // 文本控件4
    private TextView text4;

    // 箭头
    private ImageView arrow;

    // 标签控件Label
    private TextView label;

    // 点赞控件Praise
    private TextView praise;

    // Step控件
    private TextView step;

    // 底部配文控件
    private TextView bottomContent;

    // 头像
    private ImageView avatar;

    // 底部布局
    private RelativeLayout bottomLayout;

    // Holder整个页面容器的嵌套，用户设置item的点击事件
    private View itemContainer;

    // 回调接口
    private Holder019Callback callback;

    /**
     * Keeps the callback for every later call; nothing here checks it for null.
     */
    public Holder019Presenter(Holder019Callback callback)
    {
        super();
        this.callback = callback;
    }


    /**
     * 将视图层的对象返回至Callback
     */
    public void applyToCallback()
    {
        // Passes each cached view to its own setter; what to show in those views is up to the
        // callback.
        callback.setText1(text1);
        callback.setText2(text2);
        callback.setText3(text3);
        callback.setText4(text4);
        callback.setBottomLayout(bottomLayout);
        callback.setLabel(label);
        callback.setPraise(praise);
        callback.setStep(step);
        callback.setBottomContent(bottomContent);
        callback.setArrow(arrow);
        callback.setAvatar(avatar);
    }

    /**
     * 综合findviews的方法
     *
     * @param view
     */
    public void bindViews(View view)
    {
        // 第一行配文
        text1 = (TextView) view.findViewById(R.id.holder_text1);
        // 第二行配文
        text2 = (TextView) view.findViewById(R.id.holder_text2);
        // 第三行配文
        text3 = (TextView) view.findViewById(R.id.holder_text3);
        // 第四行配文
        text4 = (TextView) view.findViewById(R.id.holder_text4);
        // 右侧箭头
        arrow = (ImageView) view.findViewById(R.id.holder_arrow);
        // 标签
        label = (TextView) view.findViewById(R.id.holder_label);
        // 点赞
        praise = (TextView) view.findViewById(R.id.topic_comment_praise);
        // Step
        step = (TextView) view.findViewById(R.id.topic_comment_step);
        // 底部配文
        bottomContent = (TextView) view.findViewById(R.id.holder_bottom_content);
        // 头像图标
        avatar = (ImageView) view.findViewById(R.id.holder_avatar);
        // 底部布局
        bottomLayout = (RelativeLayout) view.findViewById(R.id.holder_bottom);

        // itemContainer is kept only to attach this listener; it is not passed to the callback.
        itemContainer = view.findViewById(R.id.item_container);

        // If the layout lacks item_container, findViewById returns null and this call throws.
        itemContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Only the container is registered with this listener, so taps on other views never reach
        // this method.
        if (view.getId() == R.id.item_container)
        {
            callback.onItemClick();
        }
    }
}
