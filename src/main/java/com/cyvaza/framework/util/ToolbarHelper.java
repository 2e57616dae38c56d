/*
 * Sets up an AppCompat Toolbar as the activity's action bar, with a title, white title text and a
 * white back arrow. The two shorter methods delegate to setupToolbarWithListener, passing an empty
 * title and a null listener. A null listener makes the back arrow finish the activity; a non-null
 * one replaces that behaviour.
 */
package com.cyvaza.framework.util;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cyvaza.framework.R;

/**
 * Toolbar 统一管理器
 */
public class ToolbarHelper {

    /**
     * 设置基本Toolbar效果
     */
    public static void setupToolbar(final AppCompatActivity activity, Toolbar toolbar) {
        setupToolbarTitle(activity, toolbar, "");
    }

    /**
     * 带标题的Toolbar
     */
    public static void setupToolbarTitle(final AppCompatActivity activity, Toolbar toolbar, String title) {
        setupToolbarWithListener(activity, toolbar, title, null);
    }

    /**
     * 带标题，以及自定义点击事件
     */
    public static void setupToolbarWithListener(final AppCompatActivity activity, Toolbar toolbar, String title, View.OnClickListener navigation_listener) {
        // A null toolbar makes the call do nothing, leaving the activity's action bar unchanged.
        if (toolbar == null) {
            return;
        }
        View.OnClickListener onClickListener;
        if (navigation_listener == null) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The default back action only closes this activity.
                    activity.finish();
                }
            };
        } else {
            onClickListener = navigation_listener;
        }
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(onClickListener);
    }
}
