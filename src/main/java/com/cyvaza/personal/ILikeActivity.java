/*
 * Shows the paged list of users the current user likes, with a header row above it. onCreate
 * builds the list, empties the LikeUserListConfig singleton that backs the adapter, starts
 * InterestedPresenter, then creates MyLikePresenter and asks for the first page. Pull-to-refresh
 * and load-more each set a mode flag and move the page index in the singleton before requesting.
 * The answer arrives in showPage or showPageState, which read the flag to choose between replacing
 * and appending rows, then clear it. Like events from the event bus patch the header users kept in
 * likeData.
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
import com.cyvaza.like2.LikeUserListConfig;
import com.cyvaza.model.LikeUserBean;
import com.cyvaza.model.LikeUserList;
import com.cyvaza.social.InterestedPresenter;
import com.cyvaza.social.MyLikePresenter;
import com.cyvaza.viewholder.ILikeHeaderViewHolder;
import com.cyvaza.viewholder.ILikeViewHolder;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 我喜欢的 页面
 */

public class ILikeActivity extends BaseActivity implements View.OnClickListener,PullRefreshView,LoadMoreListener, LikeDataView, LikePageView {

    private ListTemplateLayout listLayout;
    private ActivityHeaderFooterAdapter adapter;

    /**
     * Holds the users drawn at adapter position 0 and the page numbers recorded by showPage and
     * showPageState; the list rows themselves live in LikeUserListConfig.
     */
    public LikeUserList likeData = new LikeUserList();// 数据列表
    private MyLikePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置视图
        setContentView(R.layout.jy_personal_activity_who_look_me);

        initToolbar();

        initListView();

        // The singleton outlives this screen, so it is emptied before the first request to keep
        // rows from an earlier visit out of the list.
        LikeUserListConfig.getInstance().reset();
        initPresenter();
        // presenter has to exist before requestData, which calls it directly; calling requestData
        // above this line would throw NullPointerException.
        presenter = new MyLikePresenter(this);
        requestData();

    }

    /**
     * 设置toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setupToolbarTitle(this, toolbar, getString(R.string.jy_personal_i_like));
    }

    /**
     * 初始化列表
     */
    private void initListView() {

        listLayout = (ListTemplateLayout) findViewById(R.id.list_layout);
        // A zero change duration lets the frequent notifyItemChanged(0) calls redraw position 0
        // without the default change animation.
        listLayout.getRecyclerView().getItemAnimator().setChangeDuration(0L);

        // Every data position gets view type 0, mapped to ILikeViewHolder, while the header layout
        // is registered as type 1; row data is read from the LikeUserListConfig singleton.
        adapter = AdapterFactory
                .createActivityAdapter(this, new HeaderFooterProvider() {
                    @Override
                    public int getViewType(int i) {
                        return 0;
                    }
                })
                .mapDataHolder(0, ILikeViewHolder.class)
                .addHeaderLayout(new DefaultViewHolderInfo(1, ILikeHeaderViewHolder.class))
                .bindDataSource(LikeUserListConfig.getInstance())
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
        // The flag must be set before requestData so both the presenter and the later showPage
        // treat the answer as a refresh; the page index goes back to 1.
        refreshing = true;
        LikeUserListConfig.getInstance().setIndex(1);
        requestData();
    }

    @Override
    public MageRefreshHeader createRefreshHeader() {
        return new JY_RefreshHeader(getActivity());
    }

    @Override
    public void onLoadMore() {
        // Moves the page index held in the singleton forward, then requests with loadingMore set
        // so showPage appends rather than replaces.
        loadingMore = true;
        LikeUserListConfig.getInstance().indexAdd();
        requestData();
    }

    private void initPresenter() {
        InterestedPresenter interestedPresenter = new InterestedPresenter(this);
        interestedPresenter.loadInterested(this);
    }

    @Override
    public void showLikeUsers(List<LikeUserBean> list) {
        // Replaces the header users and redraws only position 0.
        likeData.users = list;
        adapter.notifyItemChanged(0);
    }

    private void requestData() {
        // Hands over both mode flags; when both are false the answer is handled as the first load.
        presenter.loadMyLike(this, refreshing, loadingMore);
    }

    /************
     * 加载列表
     ****************/
    private boolean refreshing = false;// 是否正在刷新当前页面
    /**
     * Also read by showLoading, which does not show the base loading view while a pull-to-refresh
     * is running.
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
        // Refresh branch: records the page numbers and replaces all rows; an empty page turns
        // load-more off.
        if (refreshing) {
            refreshing = false;
            listLayout.refresh();
            likeData.currentPage = currentPage;
            likeData.totalPage = totalPage;
            LikeUserListConfig.getInstance().reset();
            if (list.size() != 0) {
                LikeUserListConfig.getInstance().addAll(list);
            } else {
                listLayout.getLoadMoreAdapter().setHasMore(false);
            }
        } else if (loadingMore) {
            // Load-more branch appends the page; an empty page only ends the load-more state and
            // keeps the rows already shown.
            loadingMore = false;

            if (list.size() != 0) {
                LikeUserListConfig.getInstance().addAll(list);
            } else {
                listLayout.finishLoadMore();
            }
        } else {
            // 刷新数据源
            LikeUserListConfig.getInstance().reset();
            // First-load branch, taken when neither flag is set; it does not touch the likeData
            // page numbers. A page of 7 rows is added and load-more is finished at once, a page of
            // 10 leaves load-more open, and an empty page disables it.
            if (list.size() != 0) {
                LikeUserListConfig.getInstance().addAll(list);
                if (list.size() < 10) {
                    listLayout.finishLoadMore();
                }
            } else {
                listLayout.getLoadMoreAdapter().setHasMore(false);
            }
        }
        // Runs after every branch so the adapter re-reads the singleton.
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles answers that carry page numbers but no rows: stores them, then closes whichever mode
     * was active or, on first load, marks that no more pages exist.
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

    public void refreshLikeHeader() {
        adapter.notifyItemChanged(0);
    }

    @Override
    public void showLoading() {
        if (!refreshing)
            super.showLoading();
    }

    /**
     * Receives like-state changes posted under this event-bus tag and copies the new likeState
     * into the matching header user.
     */
    @Subscriber(tag = "com.cyvaza.baihejiayuan.action.like")
    private void likeStatus(UserInfo userInfo) {
        for (int i = 0; i < likeData.users.size(); i++) {
            // Only the first row with a matching uid is updated, and userInfo.uid must be
            // non-null. Afterwards only the header is redrawn.
            if (userInfo.uid.equals(likeData.users.get(i).uid)) {
                likeData.users.get(i).likeState = userInfo.likeState;
                break;
            }
        }
        adapter.notifyItemChanged(0);
    }
}
