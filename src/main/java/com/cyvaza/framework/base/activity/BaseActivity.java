/*
 * Base activity that ties each screen to an EventBus registration, a page-status view switcher and
 * page statistics. Either setContentView overload records the content view and rebuilds the status
 * helper around it, and bindTemplate then uses that helper, so templates must be bound after the
 * layout is set. onResume and onPause report page events and start or stop home-key watching. A
 * static pending flag, shared by all instances, triggers foreground and background notifications.
 * A lazily created dialog serves as the loading indicator.
 */
package com.cyvaza.framework.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.status.PageStatusHelper;
import com.syvelio.ui.template.view.ViewTemplate;
import com.cyvaza.framework.R;
import com.cyvaza.framework.util.PageStatsReporter;
import com.cyvaza.framework.util.ToastHelper;

import org.simple.eventbus.EventBus;

public class BaseActivity extends MageActivity {
    /**
     * Static, so one flag is shared by every BaseActivity instance; clearPending resets it and
     * reports the app as foreground.
     */
    private static boolean pendingReload;
    private Dialog loadingDialog;
    private PageStatusHelper viewBinder; // 页面各状态视图之间的切换
    View contentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // 注册事件接收通知
        EventBus.getDefault().register(this);
    }

    // 进行拦截，获取设置在内容器中的内容。
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Uses the framework content container rather than the inflated layout root, so status
        // views cover the whole content area.
        contentView = findViewById(android.R.id.content);
        initViewBinder();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;
        initViewBinder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingReload) {
            clearPending();
        }
        startWatchHomeKey();
        PageStatsReporter.recordEvent(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopWatchHomeKey();
        PageStatsReporter.recordPageStart(this, this.getClass().getSimpleName());
        if (pendingReload) {
            PageStatsReporter.onAppBackground();
        }
    }

    /**
     * 短Toast
     */
    public void showShortToast(int strRes) {
        ToastHelper.showToastRes(strRes);
    }

    /**
     * 短Toast
     */
    public void showShortToast(String text) {
        ToastHelper.showToast(text);
    }

    /**
     * 清空标记
     */
    public void clearPending() {
        pendingReload = false;
        PageStatsReporter.onAppForeground();
    }

    /**
     * 初始化页面各状态视图之间的切换
     */
    private void initViewBinder() {
        viewBinder = new PageStatusHelper(contentView);
    }

    /**
     * 绑定模板，通过key值来添加对应状态的视图
     */
    public void bindTemplate(String key, ViewTemplate viewTemplate) {
        //添加不同状态的视图
        viewBinder.addStatusView(key, viewTemplate.getRootView());
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {
        // The dialog is built once and reused, so repeated calls show the same window.
        if (null == loadingDialog) {
            loadingDialog = new Dialog(BaseActivity.this, R.style.jy_loading_dialog);
            loadingDialog.setContentView(R.layout.jy_framework_loading_2);
        }
        loadingDialog.show();
    }


    /**
     * 隐藏加载动画
     */
    public void dismissLoading() {
        // Does nothing before the first showLoading call.
        if (null != loadingDialog)
            loadingDialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除事件注册
        EventBus.getDefault().unregister(this);
        // Null when neither setContentView overload ran, since only they create the helper.
        if (viewBinder != null) {
            viewBinder.release();
        }
    }

    public Context getContext() {
        return this;
    }
}
