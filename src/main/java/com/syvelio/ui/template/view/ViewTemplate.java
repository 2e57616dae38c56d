/*
 * Holds a view inflated from a layout resource and lets subclasses find its children once the
 * onInflated hook fires.
 */
package com.syvelio.ui.template.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewTemplate {

    private View rootView ;

    public void inflate2(Context context,@LayoutRes int layout){
        // With a null parent, the layout's root layout attributes are not applied.
        rootView = LayoutInflater.from(context).inflate(layout,null) ;
        onInflated();
    }

    public View getRootView(){
        return rootView ;
    }

    /**
     * 视图加载完后的回调
     */
    public abstract void onInflated();

    public View findView(@IdRes int id){
        // Requires inflate2 first, because rootView is null until then.
        return rootView.findViewById(id);
    }

}
