/*
 * Shows a paged list of users who viewed the current user, above which a header row at position 0
 * shows interested users from InterestedPresenter. LikeUserCardConfig is both the adapter's data
 * source and the page index, and FollowListLoader fetches the pages. The refreshing and
 * loadingMore flags carry the request mode from onRefresh or onLoadMore to the showPage and
 * showPageState callbacks, which merge or replace rows and then clear the flag. A like-change
 * event updates the matching header user and redraws position 0.
 */
package com.cyvaza.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import syvelio.framework.adapter.headerfooter.ActivityHeaderFooterAdapter;
import syvelio.framework.adapter.headerfooter.HeaderFooterProvider;
import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.layout.DefaultViewHolderInfo;
import syvelio.framework.refresh.MageRefreshHeader;

import com.syvelio.ui.refresh.PullRefreshView;
import com.syvelio.ui.template.list.ListTemplateLayout;
import com.syvelio.ui.template.list.loadmore.LoadMoreListener;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.framework.presenters.refresh.JY_RefreshHeader;
import com.cyvaza.like.LikeDataView;
import com.cyvaza.like.LikePageView;
import com.cyvaza.like2.LikeUserCardConfig;
import com.cyvaza.model.LikeUserBean;
import com.cyvaza.model.LikeUserList;
import com.cyvaza.social.FollowListLoader;
import com.cyvaza.social.InterestedPresenter;
import com.cyvaza.viewholder.WhoLookMeHeaderViewHolder;
import com.cyvaza.viewholder.WhoLookMeViewHolder;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 谁看过我列表页面
 */

public class WhoLookMeActivity extends BaseActivity implements PullRefreshView, LoadMoreListener, LikeDataView, LikePageView
{

    private ListTemplateLayout listLayout;
    private ActivityHeaderFooterAdapter adapter;

    private FollowListLoader presenter;

    /**
     * Holds only header data: the interested users and the page numbers from the latest first-page
     * or refresh result. The rows themselves live in LikeUserCardConfig.
     */
    public LikeUserList userData = new LikeUserList();

    /**
     * Both flags start false, so the first result after onCreate takes the initial-load branch in
     * showPage.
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

        LikeUserCardConfig.getInstance().reset(); // 因为为单例，确保数据是重置后开始的
        // The loader must exist before requestData runs, and the singleton is reset first so the
        // initial result starts from an empty list.
        presenter = new FollowListLoader(this);

        requestList();
        requestData();

    }

    private void setupToolbar()
    {
        ToolbarHelper.setupToolbarTitle(WhoLookMeActivity.this, (Toolbar) findViewById(R.id.toolbar), getString(R.string.jy_personal_who_look_me));
    }

    /**
     * The lint check for the ListTemplateLayout cast is suppressed here.
     */
    @SuppressLint("WrongViewCast")
    private void setupList()
    {
        listLayout = (ListTemplateLayout) findViewById(R.id.list_layout);

        adapter = AdapterFactory.createActivityAdapter(this, new HeaderFooterProvider() {
            // Every data row gets view type 0, bound to WhoLookMeViewHolder. The header is
            // registered separately as type 1.
            @Override
            public int getViewType(int position)
            {
                return 0;
            }
        })
                .mapDataHolder(0, WhoLookMeViewHolder.class)
                .addHeaderLayout(new DefaultViewHolderInfo(1, WhoLookMeHeaderViewHolder.class))
                .bindDataSource(LikeUserCardConfig.getInstance())
                .build();


        listLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        listLayout.setLoadMoreBehavior(this);
        listLayout.setRefreshUiBehavior(this);
        listLayout.setLoadMoreEnable(true);
        listLayout.setRecyclerViewAdapter(adapter);

    }

    @Override
    public void onRefresh()
    {
        refreshing = true;
        // Refresh sets the index back to page 1 before requesting and then reloads the header
        // users as well.
        LikeUserCardConfig.getInstance().setIndex(1);
        requestData();

        //请求列表
        requestList();
    }

    @Override
    public MageRefreshHeader createRefreshHeader()
    {
        return new JY_RefreshHeader(getActivity());
    }

    @Override
    public void onLoadMore()
    {
        loadingMore = true;
        // Advances the singleton's page index before asking the loader for more.
        LikeUserCardConfig.getInstance().indexAdd();
        requestData();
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

    /**
     * 请求谁看过我页面列表数据
     */
    private void requestData()
    {
        // The two flags tell the loader which mode this request belongs to. Both false means the
        // initial load.
        presenter.loadFollowList(this, refreshing, loadingMore);
    }

    /**
     * 谁看过我的列表，从请求完成后返回；
     *
     * @param list       获得异步请求返回的数据。
     * @param thisPage   当前的页码
     * @param totalPages 总页面数量。
     */
    @Override
    public void showPage(List<LikeUserBean> list, int thisPage, int totalPages)
    {
        // A refresh replaces rows and stops the pull header, a load-more appends, and with neither
        // flag the result is the first page.
        if (refreshing)
        {
            refreshing = false;
            listLayout.finishRefresh();
            userData.currentPage = thisPage;
            userData.totalPage = totalPages;
            LikeUserCardConfig.getInstance().reset(); // 重置数据
            // An empty refresh result hides the footer rather than showing no-more-data.
            if (list.size() != 0)
            {
                // 有数据
                LikeUserCardConfig.getInstance().addAll(list);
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
            // A load-more result does not touch userData paging. An empty page ends loading more.
            if (list.size() != 0)
            {
                // 有数据
                LikeUserCardConfig.getInstance().addAll(list);
            }
            else
            {
                //没有数据
                listLayout.setNoMoreData();
            }
        }
        else
        {
            userData.currentPage = thisPage;
            userData.totalPage = totalPages;
            LikeUserCardConfig.getInstance().reset(); // 重置数据
            if (list.size() != 0)
            {
                // 有数据
                LikeUserCardConfig.getInstance().addAll(list);
                // On the first load a page shorter than 10 is treated as the last. For example, 4
                // items turn off load-more, while a full 10 keep it on.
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

        // Refreshes header and rows whichever branch ran.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showPageState(int thisPage, int totalPages)
    {
        // Used when the request finishes without a list. It records paging, clears the active
        // flag, and ends refresh, marks no more data, or hides the footer.
        userData.currentPage = thisPage;
        userData.totalPage = totalPages;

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

    @Override
    public void showLoading()
    {
        // Skips the base loading indicator only while a pull-to-refresh is running. Load-more and
        // the initial load still show it.
        if (!refreshing) super.showLoading();
    }

    public void notifyHeaderChanged()
    {
        // Redraws only the header row, for callers that changed userData.
        adapter.notifyItemChanged(0);
    }


    /**
     * 更新关注状态
     */
    @Subscriber(tag = "com.cyvaza.baihejiayuan.action.like")
    private void likeStatus(UserInfo userInfo)
    {
        // Triggered by the event posted on the like tag. It searches only userData.users, the
        // header list, not the page rows.
        for (int i = 0; i < userData.users.size(); i++)
        {
            // Matches by uid and updates only the first hit, then redraws the header row.
            if (userInfo.uid.equals(userData.users.get(i).uid))
            {
                userData.users.get(i).likeState = userInfo.likeState;
                break;
            }
        }
        // Runs whether or not a matching uid was found.
        adapter.notifyItemChanged(0);
    }

}
