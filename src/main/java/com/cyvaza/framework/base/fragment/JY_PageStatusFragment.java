/*
 * Fragment base that puts a page-status presenter over the fragment's view in onViewCreated and
 * animates a GIF while the loading state is shown. The presenter gets a loading layout under its
 * tag and this fragment as listener. The show and hide callbacks start and stop the GIF for that
 * tag only. onDestroy stops the GIF and releases the presenter.
 */
package com.cyvaza.framework.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import syvelio.framework.fragment.MageFragment;
import syvelio.framework.layout.listener.StatusViewChangeListener;
import syvelio.mage.log.MageLog;

import com.cyvaza.framework.R;
import com.cyvaza.framework.presenters.status.PageStatusPresenter;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class JY_PageStatusFragment extends MageFragment implements StatusViewChangeListener {

    /**
     * 属性 - = - 页面状态辅助管理类 - = - = -
     */
    private PageStatusPresenter statusPresenter;

    /**
     * 属性 - = - loading页面状态的动画作用对象 - = - = -
     */
    private GifDrawable loadingDrawable;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for every new view, so a recreated view gets its own presenter.
        initStatusView(view);
    }

    private void initStatusView(View view) {
        // The presenter lives until onDestroy, so when a view is created again after
        // onDestroyView, the presenter bound to the old view must be released first.
        if (statusPresenter != null) {
            statusPresenter.release();
            statusPresenter = null;
        }
        try {
            statusPresenter = new PageStatusPresenter(view);
            // The inflater comes from getActivity(), so this needs the fragment to be attached.
            View loadingLayout = LayoutInflater.from(getActivity()).inflate(R.layout.jy_page_status_loading, null);
            GifImageView loadingView = (GifImageView) loadingLayout.findViewById(R.id.jy_loading_animation);
            loadingDrawable = new GifDrawable(getResources(), R.drawable.pull_refresh_gif);
            // Starts stopped; onStatusViewShown starts it when the loading tag appears.
            loadingDrawable.stop();
            loadingView.setBackground(loadingDrawable);
            // The fragment tag differs from the activity's, and both callbacks compare against
            // this exact string.
            statusPresenter.showStatus("jy_f_page_status_loading", loadingLayout);
            statusPresenter.setStatusListener(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /* ================================ StatusViewChangeListener =================================*/

    /**
     * 方法 - = - 每种状态被显示的时候的回调 - = - = - = - = - = - = - = - = - = - = - = - = - = - = - = - = -
     *
     * @param tag  被设置进来的Tag
     * @param view 被设置进来的view
     */
    @Override
    public void onStatusViewShown(String tag, View view) {
        // 根据Tag，判断哪种状态被显示出来，如果显示出来的状态是旋转加载，就开始旋转
        if (tag.equals("jy_f_page_status_loading")) {
            if (loadingDrawable != null && !loadingDrawable.isRunning()) {
                loadingDrawable.start();
                MageLog.info("");
            }
        }
    }

    /**
     * 方法 - = - 每种状态被隐藏的时候的回调 - = - = - = - = - = - = - = - = - = - = - = - = - = - = - = - = -
     *
     * @param tag  被设置进来的Tag
     * @param view 被设置进来的view
     */
    @Override
    public void onStatusViewHidden(String tag, View view) {
        // 根据Tag，判断哪种状态被隐藏，如果隐藏的是LOADING状态，就停止旋转
        if (tag.equals("jy_f_page_status_loading")) {
            // Stops only when running, so a repeated hide does nothing.
            if (loadingDrawable != null && loadingDrawable.isRunning()) {
                loadingDrawable.stop();
                MageLog.info("");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the GIF before releasing the presenter, even if no hide callback arrived.
        if (loadingDrawable != null && loadingDrawable.isRunning()) {
            loadingDrawable.stop();
            MageLog.info("");
        }

        if (statusPresenter != null) {
            statusPresenter.release();
            statusPresenter = null;
        }

    }
}
