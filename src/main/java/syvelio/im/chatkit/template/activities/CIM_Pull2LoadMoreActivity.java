/*
 * Adds pull-down loading of older chat messages on top of the chat base activity. initUIFramework
 * connects the refresh container to a header supplied by the subclass and to a handler. The
 * handler either asks the subclass for the next page or ends the refresh at once when the
 * conversation cache reports no more messages. The subclass reports the end of a load through
 * onLoadCompleted, which updates the header and closes the refresh.
 */
package syvelio.im.chatkit.template.activities;

import syvelio.framework.refresh.MageRefreshContent;
import syvelio.im.chatkit.R;
import syvelio.im.chatkit.refresh.CIM_RefreshPtrHandler;
import syvelio.im.chatkit.widgets.CIM_RefreshHeader;
import syvelio.mage.utils.DisplayUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉加载更多功能
 *
 */
public abstract class CIM_Pull2LoadMoreActivity extends CIM_ChatBaseActivity {

    private MageRefreshContent refreshContent;
    private CIM_RefreshHeader refreshHeader;

    @Override
    public void initUIFramework() {
        super.initUIFramework();

        initPullToLoadMore();
    }

    private void initPullToLoadMore() {

        refreshContent = (MageRefreshContent) findViewById(R.id.refresh_container);
        // getRefreshHeader is called only once. The same instance serves as both UI handler and
        // header view, and onLoadCompleted later updates that instance.
        refreshHeader = getRefreshHeader();
        refreshContent.addUIHandler(refreshHeader);
        refreshContent.setHeaderView(refreshHeader);
        refreshContent.setPtrHandler(new CIM_RefreshPtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // 1.当向上提拉，并且有更多消息时，才开始加在
                if (getConversation().getChatFieldsCache().isHasMore()) {
                    loadNextPage();
                }
                // 2.其他情况，不加载
                else {
                    stopRefresh();
                }
            }
        });
        // mPtrFrame下拉回弹阻尼
        refreshContent.setResistance(5.0f);
        // 下拉的最大高度和头部高度的比率
        // 也就是下拉多高，确定加载更多消息
        refreshContent.setRatioOfHeaderHeightToRefresh(0.33f);
        // 回弹延时
        refreshContent.setDurationToClose(250);
        // 头部回弹时间
        refreshContent.setDurationToCloseHeader(500);
        // 刷新时保持头部可见
        refreshContent.setKeepHeaderWhenRefresh(true);
        // 刷新时，能否包持内容活动
        // 如果不能活动，那么向下提拉之后，内容会回弹到初始位置
        refreshContent.setPullToRefresh(false);
        // 加载过程中头部保持可见的高度
        refreshContent.setOffsetToKeepHeaderWhileLoading(DisplayUtils.dp2px(this, 50.0f));
    }

    /**
     * 停止刷新
     */
    public void stopRefresh(){
        // It does nothing before initUIFramework or when no refresh is running, so callers need
        // not check the state first.
        if(refreshContent!=null && refreshContent.isRefreshing()){
            refreshContent.refreshComplete();
        }
    }

    /**
     * 加载完毕，更新刷新头是否还有更多，并停止刷新。
     */
    public void onLoadCompleted(boolean hasMore) {
        // refreshHeader is assigned in initUIFramework. Calling this earlier would dereference
        // null.
        refreshHeader.setHasMore(hasMore);
        stopRefresh();
    }

    /*
     * 获取自己的刷新头
     */
    public abstract CIM_RefreshHeader getRefreshHeader();

    /**
     * 加载更多
     */
    public abstract void loadNextPage();


}
