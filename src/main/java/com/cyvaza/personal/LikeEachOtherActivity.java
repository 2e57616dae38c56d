/*
 * Shows the paged list of users who like the current user and are liked back, with a header row
 * above it. onCreate builds the list, empties the LikeEachPageIndex singleton that serves as the
 * adapter's data source, starts InterestedPresenter, then creates LikeEachPresenter and requests
 * the first page. Pull-to-refresh and load-more each set a flag and change the page index in the
 * singleton before requesting. showPage and showPageState use that flag to replace or append rows
 * and then clear it. Event-bus like updates rewrite the header users in likeData.
 */
package com.cyvaza.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.headerfooter.ActivityHeaderFooterAdapter;
import syvelio.framework.adapter.headerfooter.HeaderFooterProvider;
import syvelio.framework.adapter.layout.DefaultViewHolderInfo;
import syvelio.framework.refresh.MageRefreshHeader;
import syvelio.mage.jump.builder.ModuleJump;

import com.syvelio.ui.refresh.PullRefreshView;
import com.syvelio.ui.template.list.ListTemplateLayout;
import com.syvelio.ui.template.list.loadmore.LoadMoreListener;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.presenters.refresh.JY_RefreshHeader;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.like.LikeDataView;
import com.cyvaza.like.LikePageView;
import com.cyvaza.like2.LikeEachPageIndex;
import com.cyvaza.model.LikeUserBean;
import com.cyvaza.model.LikeUserList;
import com.cyvaza.social.InterestedPresenter;
import com.cyvaza.social.LikeEachPresenter;
import com.cyvaza.viewholder.LikeEachOtherHeaderViewHolder;
import com.cyvaza.viewholder.LikeEachOtherViewHolder;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 相互喜欢 页面
 */

public class LikeEachOtherActivity extends BaseActivity implements View.OnClickListener,PullRefreshView,LoadMoreListener, LikeDataView, LikePageView {

    private ListTemplateLayout listLayout;
    private ActivityHeaderFooterAdapter adapter;

    /**
     * Keeps the header users shown at position 0 plus the current and total page numbers; the rows
     * of the list are stored in LikeEachPageIndex.
     */
    public LikeUserList likeData = new LikeUserList();// 数据列表
    private LikeEachPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置视图
        setContentView(R.layout.jy_personal_activity_who_look_me);

        initToolbar();

        initListView();

        // The singleton lives on after this screen closes, so it is cleared before the first
        // request to drop rows from an earlier visit.
        LikeEachPageIndex.getInstance().reset();
        initPresenter();
        // Must run before requestData, which calls presenter without a null check.
        presenter = new LikeEachPresenter(this);
        requestData();

    }

    /**
     * 设置toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setupToolbarTitle(this, toolbar, getString(R.string.jy_personal_like_each_other));
    }

    /**
     * 初始化列表
     */
    private void initListView() {

        listLayout = (ListTemplateLayout) findViewById(R.id.list_layout);
        // Data positions all report view type 0, bound to LikeEachOtherViewHolder, and the header
        // layout uses type 1; rows come from LikeEachPageIndex.
        adapter = AdapterFactory
                .createActivityAdapter(this, new HeaderFooterProvider() {
                    @Override
                    public int getViewType(int i) {
                        return 0;
                    }
                })
                .mapDataHolder(0, LikeEachOtherViewHolder.class)
                .addHeaderLayout(new DefaultViewHolderInfo(1, LikeEachOtherHeaderViewHolder.class))
                .bindDataSource(LikeEachPageIndex.getInstance())
                .build();
        listLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        listLayout.setLoadMoreBehavior(this);
        listLayout.setRefreshUiBehavior(this);
        listLayout.setLoadMoreEnable(true);
        listLayout.setRecyclerViewAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more) {
            ModuleJump.checkReservedKey("jy_launch")
                    .putString("childId", "140000")
                    .startFromActivity(getActivity());
        }
    }

    @Override
    public void onRefresh() {
        // Setting the flag first makes the presenter and showPage treat the reply as a refresh;
        // the page index restarts at 1.
        refreshing = true;
        LikeEachPageIndex.getInstance().setIndex(1);
        requestData();
    }

    @Override
    public MageRefreshHeader createRefreshHeader() {
        return new JY_RefreshHeader(getActivity());
    }

    @Override
    public void onLoadMore() {
        // Advances the singleton's page index, then requests with loadingMore set so the reply is
        // appended.
        loadingMore = true;
        LikeEachPageIndex.getInstance().indexAdd();
        requestData();
    }

    private void initPresenter() {
        InterestedPresenter interestedPresenter = new InterestedPresenter(this);
        interestedPresenter.loadInterested(this);
    }

    @Override
    public void showLikeUsers(List<LikeUserBean> list) {
        // Swaps in the header users and redraws position 0 only.
        likeData.users = list;
        adapter.notifyItemChanged(0);
    }

    private void requestData() {
        // Both flags false means the reply is treated as the initial load.
        presenter.loadLikeEach(this, refreshing, loadingMore);
    }

    /************
     * 加载列表
     ****************/
    private boolean refreshing = false;// 是否正在刷新当前页面
    /**
     * showLoading also reads refreshing to hold back the base loading view during a
     * pull-to-refresh.
     */
    private boolean loadingMore = false;// 是否正在加载更多信息

    /**
     * 显示分页
     * @param list
     * @param currentPage
     * @param totalPage
     */
    @Override
    public void showPage(List<LikeUserBean> list, int currentPage, int totalPage) {
        // Refresh: stores page numbers and replaces every row; an empty page switches load-more
        // off.
        if (refreshing) {
            refreshing = false;
            listLayout.refresh();
            likeData.currentPage = currentPage;
            likeData.totalPage = totalPage;
            LikeEachPageIndex.getInstance().reset();
            if (list.size() != 0) {
                LikeEachPageIndex.getInstance().addAll(list);
            } else {
                listLayout.getLoadMoreAdapter().setHasMore(false);
            }
        } else if (loadingMore) {
            // Load-more: appends the page, or on an empty page just ends the load-more state while
            // keeping existing rows.
            loadingMore = false;

            if (list.size() != 0) {
                LikeEachPageIndex.getInstance().addAll(list);
            } else {
                listLayout.finishLoadMore();
            }
        } else {
            // 刷新数据源
            likeData.currentPage = currentPage;
            likeData.totalPage = totalPage;
            LikeEachPageIndex.getInstance().reset();
            if (list.size() != 0) {
                LikeEachPageIndex.getInstance().addAll(list);
                if (list.size() < 10) {
                    listLayout.finishLoadMore();
                }
            } else {
                listLayout.getLoadMoreAdapter().setHasMore(false);
            }
        }
        // Runs after each branch so the adapter reloads from the singleton.
        adapter.notifyDataSetChanged();
    }

    /**
     * For replies with page numbers but no rows: stores them and closes the active mode, or, when
     * no mode is active, marks the list as having no further pages.
     */
    @Override
    public void showPageState(int currentPage, int totalPage) {
        // 设置列表是否加载完全部数据
        likeData.currentPage = currentPage;
        likeData.totalPage = totalPage;
        if (refreshing) {
            refreshing = false;
            listLayout.refresh();
        } else if (loadingMore) {
            loadingMore = false;
            listLayout.finishLoadMore();
        } else {
            listLayout.getLoadMoreAdapter().setHasMore(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * Lets other code redraw position 0 after the header data changes.
     */
    public void refreshLikeHeader() {
        adapter.notifyItemChanged(0);
    }

    @Override
    public void showLoading() {
        if (!refreshing)
            super.showLoading();
    }

    /**
     * Subscribed to the like-action tag; copies the posted likeState onto the header user with the
     * same uid.
     */
    @Subscriber(tag = "com.cyvaza.baihejiayuan.action.like")
    private void likeStatus(UserInfo userInfo) {
        for (int i = 0; i < likeData.users.size(); i++) {
            // The loop stops at the first matching uid, and userInfo.uid must be non-null.
            // Only the header row is redrawn.
            if (userInfo.uid.equals(likeData.users.get(i).uid)) {
                likeData.users.get(i).likeState = userInfo.likeState;
                break;
            }
        }
        adapter.notifyItemChanged(0);
    }
}
