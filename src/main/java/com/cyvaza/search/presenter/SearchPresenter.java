/*
 * Sends the four kinds of search POST request and passes each outcome to a SearchListCallback
 * view. The four kinds are by condition, without condition, by nickname and by tag. Every method
 * first sets the shared SearchGreetCache's cursor to 0 when called from the drawer or when the
 * cache's getIndex() is 1. It then sends getIndex() as the page, a fixed page size of 10 and a
 * fixed userinfo list. Each callback runs the SearchResultCallback handling first. It then signals
 * onRefreshFinished unless the call is a load-more, and signals onRequestFinished in onComplete.
 */
package com.cyvaza.search.presenter;

import android.support.v4.app.Fragment;

import syvelio.mage.net.request.BaseRequest;
import syvelio.mage.log.MageLog;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.search.cache.SearchGreetCache;
import com.cyvaza.search.callback.SearchResultCallback;
import com.cyvaza.search.model.SearchItem;
import com.cyvaza.search.view.SearchListCallback;

import java.util.List;

public class SearchPresenter {
    private SearchListCallback view;

    public SearchPresenter(SearchListCallback view) {
        this.view = view;
        // Clearing here empties the singleton for every holder of it, not just this presenter, and
        // sets its cursor to 0.
        SearchGreetCache.getInstance().clear();
    }

    // 请求搜索接口的数据,有搜索条件和没有搜索条件两种
    public void searchByCondition(Fragment fragment, String condition, boolean fromDrawer, boolean isLoadmore) {
        // The choice depends only on whether the session's stored searchConditionJson is empty;
        // the condition argument is what gets sent.
        if (!PathUtils.isEmpty(UserSession.getUserInfo().searchConditionJson)) {
            searchWithCondition(fragment, condition, fromDrawer, isLoadmore);
            return;
        }
        searchWithoutCondition(fragment, fromDrawer, isLoadmore);
    }

    public void searchWithCondition(Fragment fragment, String condition, boolean fromDrawer, boolean isLoadmore) {
        // Resetting the cursor makes the next buildGreetArray start again from the first cached
        // item.
        if (fromDrawer || SearchGreetCache.getInstance().getIndex() == 1) {
            SearchGreetCache.getInstance().setGreetCursor(0);
        }
        // getIndex() is read while building the request, so the page sent is the value at send
        // time; the userinfo array is passed as one fixed string.
        RequestFactory.postRequest().attachFragment(fragment).setRequestDesc("搜索列表有条件请求").setUrl(ApiUrls.CONDITION_SEARCH_URL)
                .addParam("token", UserSession.getToken()).addParam("condition", condition).addParam("userinfo", "[2,3,5,6,21,112,104,114,221]").addParam("page", "" + SearchGreetCache.getInstance().getIndex()).addParam("pagesize", "10")
                .send(new SearchResultCallback() {
                    @Override
                    public void afterRequest(BaseRequest request) {
                        // The request is cast to JYRequest so that handleResponse can run the base
                        // afterRequest before the refresh signal.
                        handleResponse((JYRequest) request);
                    }

                    public void handleResponse(JYRequest request) {
                        super.afterRequest(request);
                        // Load-more calls skip onRefreshFinished, but onComplete still reports
                        // onRequestFinished to the view.
                        if (!isLoadmore) {
                            view.onRefreshFinished();
                        }
                    }

                    @Override
                    public void onSearchFailed(String errorMessage) {
                        MageLog.info("获取Search数据失败");
                        view.onSearchError(errorMessage);
                    }

                    @Override
                    public void onSearchSuccess(List<SearchItem> searchResult) {
                        MageLog.info("获取Search数据成功，数据大小为+" + searchResult.size());
                        view.onSearchResult(searchResult);
                    }

                    @Override
                    public void onComplete() {
                        // The base onComplete runs before the view is told the request finished.
                        super.onComplete();
                        view.onRequestFinished();
                    }
                });
    }

    /**
     * Used when no search condition is stored; same paging and callbacks as searchWithCondition,
     * without the condition parameter.
     */
    public void searchWithoutCondition(Fragment fragment, boolean fromDrawer, boolean isLoadmore) {
        if (fromDrawer || SearchGreetCache.getInstance().getIndex() == 1) {
            SearchGreetCache.getInstance().setGreetCursor(0);
        }
        RequestFactory.postRequest().attachFragment(fragment).setRequestDesc("搜索列表无条件请求").setUrl(ApiUrls.SEARCH_URL)
                .addParam("token", UserSession.getToken()).addParam("userinfo", "[2,3,5,6,21,112,104,114,221]").addParam("page", "" + SearchGreetCache.getInstance().getIndex()).addParam("pagesize", "10").send(new SearchResultCallback() {
            @Override
            public void afterRequest(BaseRequest request) {
                handleResponse((JYRequest) request);
            }

            public void handleResponse(JYRequest request) {
                super.afterRequest(request);
                // Unlike the other three methods, this one also skips onRefreshFinished when the
                // call comes from the drawer.
                if (!fromDrawer && !isLoadmore) {
                    view.onRefreshFinished();
                }
            }

            @Override
            public void onSearchFailed(String errorMessage) {
                MageLog.info("获取Search数据失败");
                view.onSearchError(errorMessage);
            }

            @Override
            public void onSearchSuccess(List<SearchItem> searchResult) {
                MageLog.info("获取Search数据成功，数据大小为+" + searchResult.size());

                view.onSearchResult(searchResult);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.onRequestFinished();
            }
        });
    }

    // 获取搜索昵称的数据
    public void searchByNickname(Fragment fragment, boolean fromDrawer, boolean isLoadmore, String nickname) {
        if (fromDrawer || SearchGreetCache.getInstance().getIndex() == 1) {
            SearchGreetCache.getInstance().setGreetCursor(0);
        }

        // The URL ends in "?" and is appended to API_BASE. The sex sent is the opposite of the
        // user's: "f" gives "m", and any other value gives "f". sexCode.equals needs a non-null
        // sexCode.
        RequestFactory.postRequest().attachFragment(fragment).setRequestDesc("获取搜索昵称数据").setUrl(ApiUrls.API_BASE + "Search/searchName?")
                .addParam("token", UserSession.getToken())
                .addParam("userinfo", "[2,3,5,6,21,112,104,114,221]")
                .addParam("page", SearchGreetCache.getInstance().getIndex() + "")
                .addParam("pagesize", "10")
                .addParam("sex", UserSession.getUserInfo().sexCode.equals("f") ? "m" : "f")
                .addParam("nickname", nickname)
                .send(new SearchResultCallback() {
                    @Override
                    public void afterRequest(BaseRequest request) {
                        handleResponse((JYRequest) request);
                    }

                    public void handleResponse(JYRequest request) {
                        super.afterRequest(request);
                        if (!isLoadmore) {
                            view.onRefreshFinished();
                        }
                    }

                    @Override
                    public void onSearchFailed(String errorMessage) {
                        MageLog.info("获取搜索昵称数据失败");
                        view.onSearchError(errorMessage);
                    }

                    @Override
                    public void onSearchSuccess(List<SearchItem> searchResult) {
                        MageLog.info("获取搜索昵称数据成功，数据大小为+" + searchResult.size());
                        view.onSearchResult(searchResult);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.onRequestFinished();
                    }
                });
    }


    // 该方法为查询带关键字的结果
    public void searchByTag(Fragment fragment, boolean fromDrawer, boolean isLoadmore, String keywordId) {
        if (fromDrawer || SearchGreetCache.getInstance().getIndex() == 1) {
            SearchGreetCache.getInstance().setGreetCursor(0);
        }

        // A final copy of the flag is read by the anonymous callback; it holds the same value as
        // isLoadmore.
        final boolean myLoadmore = isLoadmore;
        // keywordId is sent under "rid", the same key from which TagPresenter reads
        // KeyWordBean.keyWordId.
        RequestFactory.postRequest().attachFragment(fragment).setRequestDesc("获取搜索标签数据").setUrl(ApiUrls.API_BASE + "Search/searchTag?")
                .addParam("token", UserSession.getToken())
                .addParam("userinfo", "[2,3,5,6,21,112,104,114,221]")
                .addParam("page", SearchGreetCache.getInstance().getIndex() + "")
                .addParam("pagesize", "10")
                .addParam("rid", keywordId)
                .send(new SearchResultCallback() {
                    @Override
                    public void afterRequest(BaseRequest request) {
                        handleResponse((JYRequest) request);
                    }

                    public void handleResponse(JYRequest request) {
                        super.afterRequest(request);
                        if (!myLoadmore) {
                            view.onRefreshFinished();
                        }
                    }

                    @Override
                    public void onSearchFailed(String errorMessage) {
                        MageLog.info("获取搜索标签数据失败");
                        view.onSearchError(errorMessage);
                    }

                    @Override
                    public void onSearchSuccess(List<SearchItem> searchResult) {
                        MageLog.info("获取搜索标签数据成功，数据大小为+" + searchResult.size());
                        view.onSearchResult(searchResult);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.onRequestFinished();
                    }
                });
    }
}
