/*
 * Abstract base for chat text rows: it finds the time, content and avatar views, routes them to
 * binding hooks in loadData, and renders message text with expression images through
 * setSpanableContent. The content view is the only view wired for input here. Taps and long
 * presses on it become onMessageClicked and onMessageLongClicked calls, hooks not defined in this
 * class. findViews must run before loadData, setSpanableContent or any click, because all of them
 * read the view fields it fills.
 */
package com.syvelio.ui.chat.viewholders.text;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.expression.ExpressionCache;
import com.syvelio.ui.chat.expression.ExpressionHelper;
import com.syvelio.ui.chat.viewholders.behavior.FailedMessageHolder;

/**
 * 文字消息显示器的默认实现类
 *
 */
public abstract class CJ_TextHolder<T>

        extends MageViewHolderForActivity<CJ_ChatKit, T>

        implements

        View.OnClickListener,
        View.OnLongClickListener,
        FailedMessageHolder {

    // ============================================================================================
    //
    // 构造器
    //
    // ============================================================================================

    public CJ_TextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    // ============================================================================================
    //
    // 成员变量
    //
    // ============================================================================================

    private TextView      tvTime;           // 发送时间TextView
    private TextView      tvContent;        // 消息内容TextView
    /**
     * Filled by findViews; avatar is handed to setAvatarView, and no image is loaded into it here.
     */
    private CircleImageView avatar;         // 头像显示框

    // ============================================================================================
    //
    // UI初始化
    //
    // ============================================================================================

    @Override
    public void findViews() {
        // 初始化各种View
        tvTime = (TextView) findViewById(R.id.holder_msg_time);
        tvContent = (TextView) findViewById(R.id.holder_msg_content);
        avatar = (CircleImageView) findViewById(R.id.holder_avatar);

        // 设置消息点击事件监听器
        tvContent.setOnClickListener(this);
        // This holder is registered as both listeners, and subclasses attach more views to the
        // same listener, so onClick and onLongClick below must filter by view id.
        tvContent.setOnLongClickListener(this);
    }

    /**
     * 显示聊天记录的时间、头像和内容
     */
    @Override
    public void loadData(){

        // Every view goes to an abstract setter, and this class keeps no message data of its own.
        // tvTime is given to setTimeView and tvContent to setContentView.
        setTextView(tvTime);

        setAvatarView(avatar);

        setTimeView(tvTime);

        setContentView(tvContent);
    }


    // ============================================================================================
    //
    // 资源相关
    //
    // ============================================================================================

    /**
     * 设置带有图像的聊天文本
     * @param content
     */
    public void setSpanableContent(String content) {

        // Swaps expression tokens in content for images, using the pattern of the group currently
        // selected in ExpressionCache. getCurrentGroup is dereferenced directly, so a group must
        // be selected before this is called.
        tvContent.setText(ExpressionHelper.replaceExpressions(

                getActivity(),

                content,

                ExpressionCache.getInstance().getCurrentGroup().getPattern()));
    }

    // ============================================================================================
    //
    // 消息点击事件和长点击事件监听
    //
    // ============================================================================================

    @Override
    public void onClick(View v) {

        // Only the content view counts here; clicks on other views that share this listener fall
        // through, so subclasses can handle them after calling super.
        if(v.getId() == R.id.holder_msg_content) {

            onMessageClicked();
        }
    }

    @Override
    public boolean onLongClick(View v) {

        if(v.getId() == R.id.holder_msg_content) {

            onMessageLongClicked();

            // Returning true consumes the long press, so Android does not also deliver a click for
            // the same gesture.
            return true;
        }
        // Any other view returns false, so the event keeps its default handling.
        return false;
    }

    // ============================================================================================
    //
    // 协助方法
    //
    // ============================================================================================

    /**
     * 将Drawable修改成指定颜色
     *
     * @param drawable 需要调整颜色的图像对象
     * @param tintColor 目标颜色
     */
    public Drawable tintDrawable(Drawable drawable, @ColorInt int tintColor){

        // 将图片包装成核适配类型
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);

        // 设置图片的颜色
        DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(tintColor));

        // 返回颜色处理好的图片对象
        return wrapDrawable;
    }

}
