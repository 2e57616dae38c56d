/*
 * Shows one status line for a pull-to-refresh frame from the Ptr library, switching among four
 * caller-supplied strings as the frame reports reset, refresh start and drag position.
 * initRefreshViews inflates the layout and keeps the text view, which the text-color setter and
 * the callbacks that change text write to. The hasMore flag, set from outside, replaces the
 * pulling, release and loading texts with the no-more text whenever it is false. The text setters
 * only store strings, which appear at the next callback that sets text.
 */
package syvelio.im.chatkit.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import syvelio.framework.refresh.MageRefreshHeader;
import syvelio.im.chatkit.R;
import syvelio.mage.log.MageLog;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * ChatKit用来显示下拉刷新的view
 */

public class CIM_RefreshHeader extends MageRefreshHeader{

    private static final String TAG = "ChatKitRefreshHeader";

    private TextView refreshText;

    private String textForPulling;
    private String textForPreLoad;
    private String textForLoading;
    private String textForNoMore;

    /**
     * Starts true, so until setHasMore(false) is called the header cycles through the pulling,
     * release and loading texts.
     */
    private boolean hasMore = true;

    public CIM_RefreshHeader(Context context) {
        super(context);
    }

    public CIM_RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_RefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @NonNull
    @Override
    public View initRefreshViews() {
        // attachToRoot is false, so the inflated view is returned without being added to this
        // header; refreshText is assigned only here.
        View refreshView = LayoutInflater.from(getContext()).inflate(R.layout.cim_chat_template_refresh_header, this, false);
        refreshText = (TextView)refreshView.findViewById(R.id.refresh_text);
        return refreshView;
    }

    // ---------------------------------------------------------------------------------------------
    //
    // 提供给外部的基础设置
    //
    // ---------------------------------------------------------------------------------------------

    /**
     * 给整个上啦加载控件，设置背景颜色
     * @param colorValue
     */
    public void setPullLoadMoreBackgroundColor(int colorValue){
        setBackgroundColor(colorValue);
    }

    /**
     * 给整个上拉加载控件，设置文字颜色
     * @param colorValue
     */
    public void setPullLoadMoreTextColor(int colorValue){
        // refreshText is null until initRefreshViews has run, so this depends on that call having
        // happened first.
        refreshText.setTextColor(colorValue);
    }

    /**
     * 设置上拉刷新，下拉加载的时候的提示文字
     * @param text
     */
    public void setTextForPulling(String text){
        this.textForPulling = text;
    }

    /**
     * 设置释放刷新，松手加载的时候的提示文字
     * @param text
     */
    public void setTextForPreLoad(String text) {
        this.textForPreLoad = text;
    }

    /**
     * 设置正在加载时的提示文字
     * @param text
     */
    public void setTextForLoading(String text){
        this.textForLoading = text;
    }

    /**
     * 设置没有更多内容时的提示文字
     * @param text
     */
    public void setTextForNoMore(String text) {
        this.textForNoMore = text;
    }

    /**
     * 设置是否还有更多
     * @param hasMore
     */
    public void setHasMore(boolean hasMore){
        this.hasMore = hasMore;
        MageLog.infoWithTag(TAG, "setHasMore: hasMore = " + hasMore);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Picks the text that the next pull starts from, based on the current hasMore value.
        if (hasMore)
            refreshText.setText(textForPulling);
        else
            refreshText.setText(textForNoMore);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        MageLog.infoWithTag(TAG, "onUIRefreshBegin: hasMore = " + hasMore);



        // 如果还有更多
        if (hasMore)
            refreshText.setText(textForLoading);
        else
            refreshText.setText(textForNoMore);


    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Completion changes no text; the loading or no-more text stays until onUIReset or another
        // drag replaces it.
        MageLog.infoWithTag(TAG, "onUIRefreshComplete: hasMore = " + hasMore);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

        // Position changes while not touched leave the text as it is, so the loading text set in
        // onUIRefreshBegin is not overwritten.
        if (isUnderTouch){

            // 如果还有更多
            if (hasMore){
                // Above 0.33 from getCurrentPercent() the release text shows; at or below it the pulling text
                // shows.
                if (ptrIndicator.getCurrentPercent() > 0.33F)
                    refreshText.setText(textForPreLoad);
                else
                    refreshText.setText(textForPulling);
            }

            // 如果没有更多
            else
                refreshText.setText(textForNoMore);
        }
    }
}
