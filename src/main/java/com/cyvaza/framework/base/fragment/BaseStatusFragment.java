/*
 * Abstract fragment built on JY_PageStatusFragment: it inflates the subclass layout and calls
 * initViews, and the parent's onViewCreated then wraps the returned view in the status presenter.
 * It reports page events on resume and pause when tracking is on. Its EventBus registration lasts
 * from onActivityCreated until onDestroy.
 */
package com.cyvaza.framework.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvaza.framework.util.PageStatsReporter;

import org.simple.eventbus.EventBus;

public abstract class BaseStatusFragment extends JY_PageStatusFragment {

    /**
     * 属性 - = - fragment的根视图 - = - = -
     */
    public View rootView;

    /**
     * 属性 - = - 开关：是否对Fragment的打开和关闭进行统计 - = - = -
     */
    private boolean trackingEnabled = true;

    /**
     * Reset to false in onActivityCreated and in every onResume; subclasses may set it in between.
     */
    protected boolean needsReload = false;

    @Override
    public void onResume() {
        super.onResume();
        needsReload = false;
        if (trackingEnabled) {
            PageStatsReporter.recordEvent(this, this.getClass().getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the layout's root are ignored.
        rootView = inflater.inflate(getLayoutId(), null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 注册事件接收通知
        EventBus.getDefault().register(this);
        needsReload = false;

    }

    @Override
    public void onPause() {
        super.onPause();
        if (trackingEnabled) {
            PageStatsReporter.recordPageStart(this, this.getClass().getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除事件注册
        EventBus.getDefault().unregister(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
