/*
 * Outgoing-side text holder that adds send progress and a send-failed icon to the base text row.
 * findViews extends the parent's lookups with the two extra views. loadData binds the base views
 * and then passes the progress bar and failed icon to their hooks. Clicks on the failed icon
 * become onFailedIconClick calls with the holder's current data.
 */
package com.syvelio.ui.chat.viewholders.text;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syvelio.ui.R;

public abstract class CJ_TextRightHolder<T> extends CJ_TextHolder<T> {



    // ============================================================================================
    //
    // 静态常量
    //
    // ============================================================================================

    public static final int LAYOUT_ID = R.layout.cjt_chat_holder_text_right;

    // ============================================================================================
    //
    // 成员变量
    //
    // ============================================================================================

    private ProgressBar progressBar;     // 发送进度条
    /**
     * ivSendFailed stays null until findViews runs, so setSendFailedVisibility must not be called
     * before that.
     */
    private ImageView ivSendFailed;      // 发送失败显示图片

    // ============================================================================================
    //
    // 构造器
    //
    // ============================================================================================

    public CJ_TextRightHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    // ============================================================================================
    //
    // UI初始化
    //
    // ============================================================================================

    @Override
    public void findViews() {

        // 执行父类的findView方法
        super.findViews();

        // 显示发送进度的进度条
        progressBar = (ProgressBar) findViewById(R.id.holder_progress);

        // 初始化消息发送失败的显示图片
        ivSendFailed = (ImageView) findViewById(R.id.holder_failed_icon);
        // The failed icon shares the content view's click listener, and onClick tells the two
        // apart by id.
        ivSendFailed.setOnClickListener(this);
    }

    /**
     * 逻辑数据初始化
     */
    @Override
    public void loadData() {

        // Calling super first runs the base time, avatar and content hooks before the send-state
        // hooks.
        super.loadData();       // 显示消息时间和内容

        setProgressBar(progressBar);        // 显示进度条初始化

        setSendFailedImageView(ivSendFailed);       // 消息发送失败图标的初始化
    }

    // ============================================================================================
    //
    // 资源相关
    //
    // ============================================================================================

    /**
     * 设置消息发送失败图标的显示状态
     * @param visibility
     */
    public void setSendFailedVisibility(int visibility) {
        // visibility is one of View.VISIBLE, View.INVISIBLE or View.GONE; the progress bar is not
        // touched here.
        ivSendFailed.setVisibility(visibility);
    }


    // ============================================================================================
    //
    // 消息点击事件监听
    //
    // ============================================================================================

    @Override
    public void onClick(View v) {

        // super.onClick handles the content view, and the failed-icon check below runs afterward.
        // Because the ids differ, only one branch reacts to a given click.
        super.onClick(v);

        if(v.getId() == R.id.holder_failed_icon) {

            // getData gives the data currently bound to this holder, so the callback acts on the
            // message in this row.
            onFailedIconClick(getData());
        }
    }

    // ============================================================================================
    //
    // 需要实现的方法
    //
    // ============================================================================================

    /**
     * 设置发送时控制条形进度显示的进度条
     */
    public abstract void setProgressBar(ProgressBar progressBar);

    /**
     * 设置发送失败
     * @param imageView
     */
    public abstract void setSendFailedImageView(ImageView imageView);
}
