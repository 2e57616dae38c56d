/*
 * Abstract list fragment that inflates a fixed refresh-list layout and builds its RecyclerView
 * from subclass callbacks. It can wrap the adapter in a ListHelper whose load callback goes to
 * onRefresh. Empty and bad-network templates are bound so that taps retry loadData, and loadData
 * also runs once when the view is created.
 */
package com.cyvaza.framework.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.list.ListHelper;
import syvelio.framework.list.ListHelperBuilder;

import com.syvelio.ui.refresh.PullRefreshHelper;
import com.syvelio.ui.refresh.PullRefreshView;
import com.cyvaza.framework.R;
import com.cyvaza.framework.templates.status.BadNetworkTemplate;
import com.cyvaza.framework.templates.status.EmptyTemplate;

public abstract class BaseListFragment  extends BaseFragment implements PullRefreshView {

    protected RecyclerView recyclerView;

    /**
     * 属性 - = - BaseList数据更新的帮助类 - = - = -
     */
    private ListHelper listHelper;

    /**
     * 属性 - = - 刷新控件的帮助类 - = - = -
     */
    private PullRefreshHelper refreshHelper;

    /**
     * Replaces BaseFragment.onCreateView without calling it, so getLayoutId and initViews are not
     * invoked, the rootView field is not set and that method's EventBus registration does not
     * happen.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 取得Fragment的根视图
        View rootView = inflater.inflate(R.layout.jy_framework_fragment_refresh_list, container, false);

        // The layout is inflated against the container without attaching, so the root's layout_
        // attributes apply and the fragment manager adds the view itself.
        initList(rootView);

        return rootView;
    }


    private void initList(View fragView) {

        // Both templates are bound through BaseFragment.bindTemplate before the refresh helper and
        // list are set up.
        addEmptyStatus();

        addBadNetworkStatus();

        // 初始化刷新帮助类
        refreshHelper = new PullRefreshHelper(this, fragView);

        // 初始化RecyclerView
        recyclerView = (RecyclerView) fragView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager());

        // 初始化RefreshListHelper
        if (isRefreshEnabled()) {
            // Load-more is off, and each ListHelper load event is forwarded to onRefresh; the
            // plain-adapter branch leaves onRefresh unwired.
            listHelper = ListHelperBuilder.create(createAdapter())
                    .setLoadMoreEnabled(false)
                    .setOnLoadListener(new ListHelper.OnLoadListener() {
                        @Override
                        public void onLoad(ListHelper.LoadEvent event) {
                            onRefresh();
                        }
                    }).attachTo(recyclerView);
        } else {
            recyclerView.setAdapter(createAdapter());
        }

        //如果派生类传了条目间隔，则RecyclerView中设置
        if (getItemDecoration() != null) {
            // getItemDecoration is called twice; the second result is the one added.
            recyclerView.addItemDecoration(getItemDecoration());
        }

        // Runs during onCreateView, before onViewCreated and before the fragment's view is
        // attached.
        loadData();

    }

    protected void addEmptyStatus() {
        bindTemplate("cj_page_status_empty", new EmptyTemplate(getActivity()) {
            @Override
            public void onEmptyClick(View v) {
                loadData();
            }
        });
    }

    protected void addBadNetworkStatus() {
        bindTemplate("cj_page_status_bad_network", new BadNetworkTemplate(getActivity()) {
            @Override
            public void onBadNetworkClick(View v) {
                loadData();
            }
        });
    }

    public abstract RecyclerView.Adapter createAdapter();

    @Override
    public Context getContext() {
        // Returns getActivity(), which is null while the fragment is detached.
        return getActivity();
    }

    /**
     * 释放刷新Helper
     */
    @Override
    public void onDestroyView() {
        // BaseFragment's cleanup runs first, then the refresh helper made for this view is
        // released.
        super.onDestroyView();
        if (refreshHelper != null) {
            refreshHelper.release();
        }
    }

    /** 方法 - = - 供派生类实现的条目间隔 - = - = */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /** 方法 - = - 供派生类实现的LayoutManager - = - = */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    /** 方法 - = - 是否使用列表帮助类 - = - = */
    public abstract boolean isRefreshEnabled();

    /** 方法 - = - 加载数据 - = - = */
    public abstract void loadData();

    /** 方法 - = - 列表帮助类的加载回调 - = - = */
    public abstract void onRefresh();
}
