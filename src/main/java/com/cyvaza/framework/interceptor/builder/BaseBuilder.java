/*
 * Holds shared display options for an interceptor layer and passes itself to LayerManager, which
 * creates and then shows the layer. Setters return the builder typed as the subclass T, so chained
 * calls keep the subclass's own setters.
 */
package com.cyvaza.framework.interceptor.builder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.cyvaza.framework.interceptor.LayerManager;

public class BaseBuilder<T> {

    private Activity activity;
    private Fragment fragment;

    private boolean dismissOnClick = false;

    private boolean cancelable = true;

    private boolean canceledOnTouchOutside = false;

    private String imageUrl = "";

    /**
     * Recording the activity lets the dialog load images and follow links with it; createLayer
     * must run before show.
     */
    public void show(Activity activity) {
        this.activity = activity;
        LayerManager.createLayer(activity, this);
        LayerManager.show();
    }

    public void show(Fragment fragment) {
        this.fragment = fragment;
        LayerManager.createLayer(fragment.getContext(), this);
        LayerManager.show();
    }

    /**
     * Leaves activity and fragment unset, so the dialog falls back to its own context.
     */
    public void show(Context context) {
        LayerManager.createLayer(context, this);
        LayerManager.show();
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isDismissOnClick() {
        return dismissOnClick;
    }

    /**
     * The unchecked cast is sound only when T is the subclass itself, as in InterceptorBuilder.
     */
    public T setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return (T) this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return (T) this;
    }
}
