/*
 * Shows a paged list of users who liked the current user, with a header row at adapter position 0
 * filled by a separate interested-users request. The row data and page index live in the
 * LikeMePageIndex singleton, which is also the adapter's data source, while userData holds the
 * header users and the last page numbers. Pull-to-refresh and load-more set the refreshing or
 * loadingMore flag, move the page index and call LikeMePresenter. Its showPage or showPageState
 * callback reads the flags to decide how to merge results, then clears them. An event bus
 * subscriber patches like state in the header users when a like changes.
 */
package com.cyvaza.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import syvelio.framework.adapter.headerfooter.ActivityHeaderFooterAdapter;
import syvelio.framework.adapter.headerfooter.HeaderFooterProvider;
import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.layout.DefaultViewHolderInfo;
import syvelio.framework.refresh.MageRefreshHeader;
import syvelio.mage.jump.builder.ModuleJump;

import com.syvelio.ui.refresh.PullRefreshView;
import com.syvelio.ui.template.list.ListTemplateLayout;
import com.syvelio.ui.template.list.loadmore.LoadMoreListener;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.framework.presenters.refresh.JY_RefreshHeader;
import com.cyvaza.like.LikeDataView;
import com.cyvaza.like.LikePageView;
import com.cyvaza.like2.LikeMePageIndex;
import com.cyvaza.model.LikeUserBean;
import com.cyvaza.model.LikeUserList;
import com.cyvaza.social.InterestedPresenter;
import com.cyvaza.social.LikeMePresenter;
import com.cyvaza.viewholder.WhoLikeMeHeaderViewHolder;
import com.cyvaza.viewholder.WhoLikeMeViewHolder;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 谁喜欢我列表页面
 */

public class WhoLikeMeActivity extends BaseActivity implements View.OnClickListener, PullRefreshView, LoadMoreListener,
        LikeDataView, LikePageView
{

    private ListTemplateLayout listLayout;
    private ActivityHeaderFooterAdapter adapter;
    private LikeMePresenter presenter;

    /**
     * Header model: users comes from showLikeUsers, and currentPage and totalPage come from the
     * page callbacks. List rows are kept in LikeMePageIndex, not here.
     */
    public LikeUserList userData = new LikeUserList();

    /**
     * Passed to the presenter with each request and cleared in the page callbacks. While both are
     * false, a result is handled as the first load from onCreate.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_personal_activity_who_look_me);
        setupToolbar();
        setupList();
        requestList();
        // The singleton is static and outlives this activity, so it is reset before the first
        // request. presenter must be assigned before requestData, which calls it.
        LikeMePageIndex.getInstance().reset();
        presenter = new LikeMePresenter(this);
        requestData();
    }

    private void setupToolbar()
    {
        ToolbarHelper.setupToolbarTitle(WhoLikeMeActivity.this, (Toolbar) findViewById(R.id.toolbar), getString(R.string.jy_personal_who_like_me));
    }

    private void setupList()
    {
        listLayout = (ListTemplateLayout) findViewById(R.id.list_layout);

        adapter = AdapterFactory.createActivityAdapter(this, new HeaderFooterProvider() {
            // Every data position maps to view type 0, which mapDataHolder binds to
            // WhoLikeMeViewHolder. The header uses its own type 1.
            @Override
            public int getViewType(int position)
            {
                return 0;
            }
        })
                .mapDataHolder(0, WhoLikeMeViewHolder.class)
                .addHeaderLayout(new DefaultViewHolderInfo(1, WhoLikeMeHeaderViewHolder.class))
                .bindDataSource(LikeMePageIndex.getInstance())
                .build();

        listLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        listLayout.setLoadMoreBehavior(this);
        listLayout.setRefreshUiBehavior(this);
        listLayout.setLoadMoreEnable(true);
        listLayout.setRecyclerViewAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_more)
        {
            ModuleJump.create("jy_launch")
                    .withParam("childId", "140000")
                    .go(getActivity());
        }
    }

    @Override
    public void onRefresh()
    {
        refreshing = true;
        // A refresh restarts at page 1 and also reloads the header list, so both parts of the
        // screen update.
        LikeMePageIndex.getInstance().setIndex(1);
        requestData();

        //请求列表
        requestList();
    }

    @Override
    public void onLoadMore()
    {
        loadingMore = true;
        // Moves the shared index to the next page before the request is sent.
        LikeMePageIndex.getInstance().indexAdd();
        requestData();
    }

    @Override
    public MageRefreshHeader createRefreshHeader()
    {
        return new JY_RefreshHeader(getActivity());
    }

    @Override
    public void onPageReset()
    {

    }

    /**
     * 请求我的感兴趣列表
     */
    private void requestList()
    {
        new InterestedPresenter(this).loadInterested(this);
    }

    /**
     * interested 表头
     */
    @Override
    public void showLikeUsers(List<LikeUserBean> users)
    {
        userData.users = users;
        adapter.notifyItemChanged(0);
    }

    private void requestData()
    {
        presenter.loadLikeMe(this, refreshing, loadingMore);
    }

    @Override
    public void showPage(List<LikeUserBean> list, int currentPage, int totalPage)
    {
        // The branch follows the flag set by the gesture that started the request. A refresh
        // replaces the rows, a load-more appends, and neither flag means the initial load.
        if (refreshing)
        {
            refreshing = false;
            listLayout.finishRefresh();
            userData.currentPage = currentPage;
            userData.totalPage = totalPage;
            LikeMePageIndex.getInstance().reset(); // 重置数据
            // An empty refresh hides the load-more footer instead of showing a no-more-data state.
            if (list.size() != 0)
            {
                // 有数据
                LikeMePageIndex.getInstance().addAll(list);
            }
            else
            {
                //没有数据
                listLayout.getLoadMoreAdapter().setFooterVisible(false);
            }
        }
        else if (loadingMore)
        {
            loadingMore = false;
            // Load-more leaves currentPage and totalPage unchanged and only appends. An empty page
            // marks the end of the list.
            if (list.size() != 0)
            {
                // 有数据
                LikeMePageIndex.getInstance().addAll(list);
            }
            else
            {
                //没有数据
                listLayout.setNoMoreData();
            }
        }
        else
        {
            userData.currentPage = currentPage;
            userData.totalPage = totalPage;
            LikeMePageIndex.getInstance().reset(); // 重置数据
            if (list.size() != 0)
            {
                // 有数据
                LikeMePageIndex.getInstance().addAll(list);
                // Only the initial load treats a short page as the last one. For example, 7 items
                // turn further loading off, while 10 leave load-more on.
                if (list.size() < 10)
                {
                    listLayout.setNoMoreData();
                }
            }
            else
            {
                //没有数据
                listLayout.getLoadMoreAdapter().setFooterVisible(false);
            }
        }
        // Redraws the header and the rows after any of the three branches.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPageState(int currentPage, int totalPage)
    {
        // Called without rows, so it only records paging and ends whatever mode was active. A
        // pending load-more becomes no-more-data, and an initial load hides the footer.
        userData.currentPage = currentPage;
        userData.totalPage = totalPage;

        if (refreshing)
        {
            refreshing = false;
            listLayout.finishRefresh();
        }
        else if (loadingMore)
        {
            loadingMore = false;
            listLayout.setNoMoreData();
        }
        else
        {
            listLayout.getLoadMoreAdapter().setFooterVisible(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws only the header row, for callers that changed userData.
     */
    public void notifyHeaderChanged()
    {
        adapter.notifyItemChanged(0);
    }

    @Override
    public void showLoading()
    {
        // During pull-to-refresh the base loading indicator is skipped, so only the pull header
        // shows progress. A load-more still calls the base method.
        if (!refreshing) super.showLoading();
    }


    /**
     * 更新关注状态
     */
    @Subscriber(tag = "com.cyvaza.baihejiayuan.action.like")
    private void likeStatus(UserInfo userInfo)
    {
        // Receives the UserInfo posted under the like tag. Only the header list userData.users is
        // searched, not the rows held in LikeMePageIndex.
        for (int i = 0; i < userData.users.size(); i++)
        {
            // Only the first user with the same uid is updated. Then the header row is
            // redrawn.
            if (userInfo.uid.equals(userData.users.get(i).uid))
            {
                userData.users.get(i).likeState = userInfo.likeState;
                break;
            }
        }
        // Position 0 is redrawn even when no uid matched.
        adapter.notifyItemChanged(0);
    }
}
