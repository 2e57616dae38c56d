/*
 * Abstract list screen that sets a fixed toolbar-plus-list layout in onCreate and builds the
 * RecyclerView from subclass callbacks. Those callbacks supply the layout manager, the adapter, an
 * optional item decoration, and whether a ListHelper wraps the adapter. Empty and bad-network
 * status templates are bound so that tapping either calls loadData again. loadData also runs once
 * at the end of setup.
 */
package com.cyvaza.framework.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import syvelio.framework.list.ListHelper;
import syvelio.framework.list.ListHelperBuilder;

import com.syvelio.ui.refresh.PullRefreshHelper;
import com.syvelio.ui.refresh.PullRefreshView;
import com.cyvaza.framework.R;
import com.cyvaza.framework.templates.status.BadNetworkTemplate;
import com.cyvaza.framework.templates.status.EmptyTemplate;
import com.cyvaza.framework.util.ToolbarHelper;

public abstract class BaseListActivty  extends BaseActivity implements PullRefreshView {

    protected Toolbar toolbar;
    protected RecyclerView recyclerView;
    //简化recyclerView更新的帮助类
    private ListHelper listHelper;
    private PullRefreshHelper refreshHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews: BaseActivity's setContentView sets contentView and creates
        // the status helper that refreshHelper and bindTemplate rely on.
        setContentView(R.layout.jy_framework_activiy_refresh_list);
        // initViews ends by calling loadData, so loadData runs inside a subclass's super.onCreate
        // call; anything the subclass sets up after that call is not yet ready.
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setupToolbar(this, toolbar);
        refreshHelper = new PullRefreshHelper(this, contentView);
        addEmptyStatus();
        addBadNetworkStatus();
        //初始化RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager());
        //根据派生类的选择来初始化RecyclerView
        if (isRefreshEnabled()) {
            // With refresh enabled, the adapter is wrapped by a ListHelper with load-more off, and
            // each load event is forwarded to onRefresh; otherwise the adapter is set directly and
            // onRefresh is not wired here.
            listHelper = ListHelperBuilder.create(createAdapter())
                    .setLoadMoreEnabled(false)
                    .setOnLoadListener(new ListHelper.OnLoadListener() {
                        @Override
                        public void onLoad(ListHelper.LoadEvent event) {
                            onRefresh();
                        }
                    })
                    .attachTo(recyclerView);
        } else {
            recyclerView.setAdapter(createAdapter());
        }
        // getItemDecoration is called twice; the object returned by the second call is the one
        // added.
        if (getItemDecoration() != null) {
            recyclerView.addItemDecoration(getItemDecoration());
        }

        //第一次加载数据。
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
        return this;
    }

    /**
     * 释放刷新Helper
     */
    @Override
    protected void onDestroy() {
        // super.onDestroy first unregisters from EventBus and releases the status helper, then the
        // refresh helper is released.
        super.onDestroy();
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
