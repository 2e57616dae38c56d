/*
 * Abstract holder that shows a system message row from the cjt_chat_holder_system layout.
 * findViews resolves the time and content text views, loadData hands them to setter hooks that are
 * not defined here, and tintDrawable recolours icons. findViews has to run before loadData,
 * because loadData reads the view fields it sets, and the holder itself stores no message data.
 */
package com.syvelio.ui.chat.viewholders.system;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.TextView;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.viewholders.behavior.TextMessageHolder;

/**
 * 系统消息Holder
 *
 */
public abstract class CJ_SystemHolder<T>

        extends MageViewHolderForActivity<CJ_ChatKit, T>

        implements

        TextMessageHolder
{

    // ============================================================================================
    //
    // 静态常量
    //
    // ============================================================================================

    public static final int LAYOUT_ID = R.layout.cjt_chat_holder_system;

    // ============================================================================================
    //
    // 成员变量
    //
    // ============================================================================================

    private TextView tvTime;         // 消息时间
    /**
     * Both view fields stay null until findViews runs, and only loadData reads them.
     */
    private TextView tvContent;      // 文本内容

    // ============================================================================================
    //
    // 构造器
    //
    // ============================================================================================

    public CJ_SystemHolder(@NonNull Activity activity, @NonNull View itemView) {
        // Only passes the activity and row view up; views are looked up later in findViews, not in
        // the constructor.
        super(activity, itemView);
    }

    // ============================================================================================
    //
    // UI初始化
    //
    // ============================================================================================

    @Override
    public void findViews() {

        // 实例化各种View
        tvTime = (TextView) itemView.findViewById(R.id.holder_system_msg_time);
        // Both ids must exist in the inflated layout; otherwise findViewById returns null and
        // loadData passes null into the setters.
        tvContent = (TextView) itemView.findViewById(R.id.holder_system_msg_content);
    }

    /**
     * Runs after the views are found. It does no binding itself and relies entirely on the three
     * hooks to put text into the views.
     */
    @Override
    public void loadData() {

        // tvTime is given to setTextView and setTimeView, and tvContent to setContentView.
        setTextView(tvTime);
        setTimeView(tvTime);
        setContentView(tvContent);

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
