/*
 * Contract for showing and dismissing a loading animation, showing short toasts and supplying a
 * Context.
 */
package com.cyvaza.framework.base;

import android.content.Context;

/**
 * 描述: 加载动画的显示和关闭以及短提示，交给派生类去实现
 */

public interface LoadingView {

    void showLoading();

    void dismissLoading();

    void showShortToast(int strRes);

    void showShortToast(String text);

    Context getContext();

}
