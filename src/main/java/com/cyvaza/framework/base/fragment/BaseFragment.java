/*
 * Abstract fragment base that inflates the subclass layout, wraps it in a page-status helper, then
 * calls initViews, so subclasses can bind status templates there. EventBus registration happens at
 * the end of onCreateView and is undone in onDestroyView, matching the view's lifecycle. It also
 * offers a lazily built loading dialog and toast helpers.
 */
package com.cyvaza.framework.base.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.fragment.MageFragment;

import com.syvelio.ui.status.PageStatusHelper;
import com.syvelio.ui.template.view.ViewTemplate;
import com.cyvaza.framework.R;
import com.cyvaza.framework.util.ToastHelper;

import org.simple.eventbus.EventBus;

public abstract class BaseFragment extends MageFragment {

    /**
     * 属性 - = - fragment的根视图 - = - = -
     */
    public View rootView;

    /**
     * 属性 - = - 视图绑定器 - = - = -
     */
    private PageStatusHelper viewBinder;

    /**
     * 属性 - = - 加载动画 - = - = -
     */
    private Dialog loadingDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout_ attributes on the layout's root element are ignored.
        rootView = inflater.inflate(getLayoutId(), null);
        // Must run before initViews, since bindTemplate uses the helper created here.
        initViewBinder();
        initViews();
        // 注册事件接收通知
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * 初始化页面各状态视图之间的切换
     */
    private void initViewBinder() {
        viewBinder = new PageStatusHelper(rootView);
    }


    /**
     * 绑定模板
     */
    public void bindTemplate(String key, ViewTemplate template) {
        viewBinder.addStatusView(key, template.getRootView());
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {

        if (null == loadingDialog) {
            // Built from getActivity(), so showLoading needs the fragment to be attached.
            loadingDialog = new Dialog(getActivity(), R.style.jy_loading_dialog);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 解除事件注册
        EventBus.getDefault().unregister(this);
        // Released once per destroyed view; the next onCreateView creates a new helper.
        if (viewBinder != null) {
            viewBinder.release();
        }
    }

    /**
     * 获取LayoutID
     */
    protected abstract int getLayoutId();

    /**
     * 第一次创建 View 的时候执行这里
     */
    protected abstract void initViews();
}
