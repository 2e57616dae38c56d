package com.cyvaza.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.headerfooter.FragmentHeaderFooterAdapter;
import syvelio.framework.adapter.headerfooter.HeaderFooterProvider;
import syvelio.framework.refresh.MageRefreshHeader;
import syvelio.mage.utils.PathUtils;

import com.syvelio.ui.refresh.PullRefreshView;
import com.syvelio.ui.template.list.ListTemplateLayout;
import com.syvelio.ui.template.list.loadmore.LoadMoreListener;
import com.cyvaza.condition.SearchConditionActivity;
import com.cyvaza.framework.base.fragment.BaseFragment;
import com.cyvaza.framework.callback.GroupMessageView;
import com.cyvaza.framework.db.dao.KeyWordDao;
import com.cyvaza.framework.db.data.KeyWordBean;
import com.cyvaza.framework.presenters.GroupMessagePresenter;
import com.cyvaza.framework.presenters.refresh.JY_RefreshHeader;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.framework.view.TagLayout;
import com.cyvaza.search.cache.SearchGreetCache;
import com.cyvaza.search.model.KeyWordList;
import com.cyvaza.search.model.SearchItem;
import com.cyvaza.search.presenter.SearchPresenter;
import com.cyvaza.search.presenter.TagPresenter;
import com.cyvaza.search.view.KeyWordCallback;
import com.cyvaza.search.view.SearchListCallback;
import com.cyvaza.search.viewholder.SearchResultViewHolder;

import java.util.List;

/**
 * 搜索：结果列表（下拉刷新、加载更多、一键打招呼），侧栏里按昵称、按标签、搜索历史和搜索条件。
 * 没有选昵称或标签时按搜索条件搜（没有条件时无条件搜索）。
 */
public class SearchFragment extends BaseFragment implements SearchListCallback, KeyWordCallback, GroupMessageView,
        PullRefreshView, LoadMoreListener, View.OnClickListener {

    public static final int REQUEST_CONDITION = 1;
    // SearchConditionActivity保存条件后的resultCode
    public static final int RESULT_CONDITION_SAVED = 2;
    // 标签的类型
    public static final int TAG_TYPE = 1;

    public static final int MODE_CONDITION = 0;
    public static final int MODE_NICKNAME = 1;
    public static final int MODE_TAG = 2;

    private DrawerLayout drawerLayout;
    private ListTemplateLayout listLayout;
    private FragmentHeaderFooterAdapter adapter;
    private TextView emptyText;
    private EditText nicknameEdit;
    private TagLayout tagLayout;
    private TagLayout historyLayout;

    private SearchPresenter searchPresenter;
    private TagPresenter tagPresenter;
    private GroupMessagePresenter groupMessagePresenter;

    private int mode = MODE_CONDITION;
    // 昵称或标签id
    private String keyword;
    private boolean loadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jy_search_fragment;
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ToolbarHelper.setupToolbarTitle((AppCompatActivity) getActivity(), toolbar, getString(R.string.jy_search_title));

        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.search_drawer);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        nicknameEdit = (EditText) rootView.findViewById(R.id.et_nickname);
        tagLayout = (TagLayout) rootView.findViewById(R.id.tag_layout);
        historyLayout = (TagLayout) rootView.findViewById(R.id.history_layout);
        rootView.findViewById(R.id.tv_search_nickname).setOnClickListener(this);
        rootView.findViewById(R.id.tv_condition).setOnClickListener(this);
        rootView.findViewById(R.id.tv_clear_history).setOnClickListener(this);
        rootView.findViewById(R.id.tv_greet_all).setOnClickListener(this);

        listLayout = (ListTemplateLayout) rootView.findViewById(R.id.list_layout);
        adapter = AdapterFactory
                .createFragmentAdapter(this, new HeaderFooterProvider() {
                    @Override
                    public int getViewType(int index) {
                        return 0;
                    }
                })
                .mapDataHolder(0, SearchResultViewHolder.class)
                .bindDataSource(SearchGreetCache.getInstance())
                .build();
        listLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        listLayout.setLoadMoreBehavior(this);
        listLayout.setRefreshUiBehavior(this);
        listLayout.setLoadMoreEnable(true);
        listLayout.setRecyclerViewAdapter(adapter);
        listLayout.getLoadMoreAdapter().setHasMore(false);

        // SearchPresenter清空共用的结果列表
        searchPresenter = new SearchPresenter(this);
        tagPresenter = new TagPresenter(this);
        groupMessagePresenter = new GroupMessagePresenter(this);

        showHistory();
        tagPresenter.loadTags(this, TAG_TYPE);
        search(false, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.jy_search_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END, false);
            } else {
                drawerLayout.openDrawer(GravityCompat.END, false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 侧栏打开时关闭侧栏
     */
    public boolean closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END, false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_nickname) {
            String nickname = nicknameEdit.getText().toString().trim();
            if (PathUtils.isEmpty(nickname)) {
                showShortToast(R.string.jy_search_input_nickname);
                return;
            }
            KeyWordBean bean = new KeyWordBean();
            bean.keyWord = nickname;
            bean.keyWordType = KeyWordBean.KEYWORD_TYPE_INPUT;
            searchKeyWord(bean);
        } else if (v.getId() == R.id.tv_condition) {
            startActivityForResult(new Intent(getActivity(), SearchConditionActivity.class), REQUEST_CONDITION);
        } else if (v.getId() == R.id.tv_clear_history) {
            KeyWordDao.getInstance().deleteAll();
            showHistory();
        } else if (v.getId() == R.id.tv_greet_all) {
            String touids = SearchGreetCache.getInstance().buildGreetArray();
            if (PathUtils.isEmpty(touids)) {
                showShortToast(R.string.jy_search_greet_none);
                return;
            }
            groupMessagePresenter.sendGroupMessage(this, touids);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONDITION && resultCode == RESULT_CONDITION_SAVED) {
            mode = MODE_CONDITION;
            keyword = null;
            closeDrawer();
            search(true, false);
        }
    }

    /**
     * 按昵称或标签搜索，并记入搜索历史
     */
    private void searchKeyWord(KeyWordBean bean) {
        KeyWordDao.getInstance().insert(bean);
        showHistory();
        if (bean.keyWordType == KeyWordBean.KEYWORD_TYPE_INPUT) {
            mode = MODE_NICKNAME;
            keyword = bean.keyWord;
        } else {
            mode = MODE_TAG;
            keyword = bean.keyWordId;
        }
        closeDrawer();
        search(true, false);
    }

    /**
     * 请求一页：不是加载更多时从第1页开始
     */
    private void search(boolean fromDrawer, boolean isLoadmore) {
        loadingMore = isLoadmore;
        if (isLoadmore) {
            SearchGreetCache.getInstance().indexAdd();
        } else {
            SearchGreetCache.getInstance().setIndex(1);
        }
        if (fromDrawer) {
            showLoading();
        }
        if (mode == MODE_NICKNAME) {
            searchPresenter.searchByNickname(this, fromDrawer, isLoadmore, keyword);
        } else if (mode == MODE_TAG) {
            searchPresenter.searchByTag(this, fromDrawer, isLoadmore, keyword);
        } else {
            searchPresenter.searchByCondition(this, UserSession.getUserInfo().searchConditionJson, fromDrawer, isLoadmore);
        }
    }

    @Override
    public void onRefresh() {
        search(false, false);
    }

    @Override
    public MageRefreshHeader createRefreshHeader() {
        return new JY_RefreshHeader(getActivity());
    }

    @Override
    public void onLoadMore() {
        search(false, true);
    }

    // ---------------------------------- SearchListCallback ----------------------------------

    @Override
    public void onSearchResult(List<SearchItem> result) {
        adapter.notifyDataSetChanged();
        listLayout.getLoadMoreAdapter().setHasMore(SearchGreetCache.getInstance().isHasMore());
        emptyText.setVisibility(SearchGreetCache.getInstance().getDataSize() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSearchError(String message) {
        if (loadingMore) {
            SearchGreetCache.getInstance().indexSubtract();
            listLayout.getLoadMoreAdapter().setHasMore(false);
        }
        if (getActivity() == null) {
            return;
        }
        if (PathUtils.isEmpty(message)) {
            showShortToast(R.string.jy_network_not_available);
        } else {
            showShortToast(message);
        }
    }

    @Override
    public void onRefreshFinished() {
        listLayout.finishRefresh();
    }

    @Override
    public void onRequestFinished() {
        loadingMore = false;
        dismissLoading();
    }

    // ---------------------------------- KeyWordCallback ----------------------------------

    @Override
    public void onKeyWordsLoaded(KeyWordList keyWordList) {
        tagLayout.removeAllViews();
        for (KeyWordBean bean : keyWordList.getKeyWords()) {
            bean.keyWordType = KeyWordBean.KEYWORD_TYPE_TAG;
            tagLayout.addView(createKeyWordView(bean));
        }
    }

    @Override
    public void onKeyWordsFailed(String message) {
        if (!PathUtils.isEmpty(message)) {
            showShortToast(message);
        }
    }

    private void showHistory() {
        historyLayout.removeAllViews();
        List<KeyWordBean> history = KeyWordDao.getInstance().queryAll(false);
        if (history == null) {
            return;
        }
        for (KeyWordBean bean : history) {
            historyLayout.addView(createKeyWordView(bean));
        }
    }

    private View createKeyWordView(final KeyWordBean bean) {
        TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.jy_search_keyword, (ViewGroup) historyLayout, false);
        view.setText(bean.keyWord);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameEdit.setText(bean.keyWordType == KeyWordBean.KEYWORD_TYPE_INPUT ? bean.keyWord : "");
                searchKeyWord(bean);
            }
        });
        return view;
    }

    // ---------------------------------- GroupMessageView ----------------------------------

    @Override
    public void onLoadDone() {
        // 服务端的提示已由GroupMessagePresenter显示
    }
}
