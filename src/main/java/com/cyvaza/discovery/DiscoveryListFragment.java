package com.cyvaza.discovery;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.headerfooter.FragmentHeaderFooterAdapter;
import syvelio.framework.adapter.headerfooter.HeaderFooterProvider;
import syvelio.framework.adapter.layout.DefaultViewHolderInfo;
import syvelio.framework.refresh.MageRefreshHeader;
import syvelio.mage.utils.PathUtils;

import com.syvelio.ui.refresh.PullRefreshView;
import com.syvelio.ui.template.list.ListTemplateLayout;
import com.syvelio.ui.template.list.loadmore.LoadMoreListener;
import com.cyvaza.discovery.data.DiscoveryDataManager;
import com.cyvaza.discovery.viewholder.DiscoveryADHeader;
import com.cyvaza.discovery.viewholder.DiscoveryViewHolder;
import com.cyvaza.framework.base.fragment.BaseFragment;
import com.cyvaza.framework.presenters.refresh.JY_RefreshHeader;
import com.cyvaza.search.SearchActivity;

/**
 * 首页的发现页（页面140000）：广告位头部和广场用户列表，下拉刷新、加载更多；标题栏的搜索进入搜索页。
 */
public class DiscoveryListFragment extends BaseFragment implements PullRefreshView, LoadMoreListener,
        DiscoveryDataManager.LoadListener {

    private ListTemplateLayout listLayout;
    private FragmentHeaderFooterAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.jy_discovery_fragment_list;
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.jy_launch_tab_discovery);
        toolbar.inflateMenu(R.menu.jy_discovery_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_search) {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                    return true;
                }
                return false;
            }
        });

        listLayout = (ListTemplateLayout) rootView.findViewById(R.id.list_layout);
        adapter = AdapterFactory
                .createFragmentAdapter(this, new HeaderFooterProvider() {
                    @Override
                    public int getViewType(int index) {
                        return 0;
                    }
                })
                .mapDataHolder(0, DiscoveryViewHolder.class)
                .addHeaderLayout(new DefaultViewHolderInfo(1, DiscoveryADHeader.class))
                .bindDataSource(DiscoveryDataManager.getInstance())
                .build();
        listLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        listLayout.setLoadMoreBehavior(this);
        listLayout.setRefreshUiBehavior(this);
        listLayout.setLoadMoreEnable(true);
        listLayout.setRecyclerViewAdapter(adapter);
        listLayout.getLoadMoreAdapter().setHasMore(false);

        // 列表是全局的，重新进入时从第1页开始
        DiscoveryDataManager.getInstance().reset();
        showLoading();
        DiscoveryDataManager.getInstance().load(this, true, this);
    }

    @Override
    public void onRefresh() {
        DiscoveryDataManager.getInstance().load(this, true, this);
    }

    @Override
    public MageRefreshHeader createRefreshHeader() {
        return new JY_RefreshHeader(getActivity());
    }

    @Override
    public void onLoadMore() {
        DiscoveryDataManager.getInstance().load(this, false, this);
    }

    @Override
    public void onPageLoaded(boolean refresh, boolean hasMore) {
        adapter.notifyDataSetChanged();
        listLayout.getLoadMoreAdapter().setHasMore(hasMore);
        if (DiscoveryDataManager.getInstance().getDataSize() == 0) {
            showShortToast(R.string.jy_discovery_empty);
        }
    }

    @Override
    public void onLoadFailed(boolean refresh, String message) {
        if (getActivity() == null) {
            return;
        }
        if (PathUtils.isEmpty(message)) {
            showShortToast(R.string.jy_network_not_available);
        } else {
            showShortToast(message);
        }
        if (!refresh) {
            listLayout.getLoadMoreAdapter().setHasMore(false);
        }
    }

    @Override
    public void onLoadFinished(boolean refresh) {
        dismissLoading();
        if (refresh && listLayout != null) {
            listLayout.finishRefresh();
        }
    }

    /**
     * 行视图取图用
     */
    public Drawable getDrawableRes(@DrawableRes int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }
}
