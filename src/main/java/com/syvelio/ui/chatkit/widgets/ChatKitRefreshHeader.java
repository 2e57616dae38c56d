/*
 * Header view for a PtrFrameLayout pull-to-refresh that shows a single status line.
 * initRefreshViews inflates the layout and captures its TextView; the frame's callbacks then swap
 * in one of four caller-set strings. With hasMore true, the text moves from pulling to pre-load
 * (past 0.33 of the pull) to loading, and returns to pulling on reset. With hasMore false, every
 * state shows the no-more text. The strings stay null until their setters run.
 */
package com.syvelio.ui.chatkit.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import syvelio.framework.refresh.MageRefreshHeader;
import syvelio.mage.log.MageLog;

import com.syvelio.ui.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class ChatKitRefreshHeader extends MageRefreshHeader {

    // 上拉加载提示框
    private TextView textView;
    // 上拉加载用户定制文本
    private String textForPulling;
    private String textForPreLoad;
    private String textForLoading;
    private String textForNoMore;
    // 是否还有更多
    private boolean hasMore = true;

    public ChatKitRefreshHeader(Context context) {
        super(context);
    }

    public ChatKitRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatKitRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflated with attachToRoot false, so the layout is returned unattached; textView is assigned
     * only here, so the text colour setter and the UI callbacks need this method to have run
     * first.
     */
    @NonNull
    @Override
    public View initRefreshViews() {

        // 填充布局xml
        View layout = LayoutInflater
                .from(getContext())
                .inflate(
                        R.layout.cjt_chat_kit_refresh_header,
                        this,
                        false);

        // 获取文字提示变量
        textView = (TextView) layout.findViewById(R.id.refresh_text);

        // 返回自动填充的布局
        return layout;

    }

    /**
     * 设置上拉加载更多的背景色
     */
    public void setPullLoadMoreBackgroundColor(int color) {

        // Colours the whole header view, not just the text.
        setBackgroundColor(color);

    }

    /**
     * 设置上拉加载更多的文字颜色
     */
    public void setPullLoadMoreTextColor(int color) {

        textView.setTextColor(color);

    }

    /**
     * 设置下拉加载时候的文字（滑动距离未超过1/3时）
     */
    public void setTextForPulling(String pullTxt) {

        this.textForPulling = pullTxt;

    }

    /**
     * 设置下拉刷新时滑动距离超过1/3时候的状态文本
     */
    public void setTextForPreLoad(String preLoadTxt) {

        this.textForPreLoad = preLoadTxt;

    }

    /**
     * 设置加载中的文本
     */
    public void setTextForLoading(String loadingTxt) {

        this.textForLoading = loadingTxt;

    }

    /**
     * 设置已加载完毕的文本
     */
    public void setTextForNoMore(String noMoreTxt) {

        this.textForNoMore = noMoreTxt;

    }

    /**
     * 设置是否还有更多的数据可以刷新
     */
    public void setHasMore(boolean hasMore) {

        // Each later callback reads this flag, so a change shows on the next reset, refresh start
        // or touch move rather than at once.
        this.hasMore = hasMore;

        MageLog.infoWithTag("ChatKitRefreshHeader", "setHasMore: " + "hasMore = " + hasMore);

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {


    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

        if (hasMore) {
            textView.setText(textForPulling);
        } else {
            textView.setText(textForNoMore);
        }

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

        MageLog.infoWithTag("ChatKitRefreshHeader", "onUIRefreshBegin: " + "hasMore = " + hasMore);

        if (hasMore) {
            textView.setText(textForLoading);
        } else {
            textView.setText(textForNoMore);
        }

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

        MageLog.infoWithTag("ChatKitRefreshHeader", "onUIRefreshComplete: " + "hasMore = " + hasMore);

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

        // The text updates only while the finger is down; after release it stays as last set until
        // the refresh begins or the view resets.
        if (isUnderTouch) {

            // 还有更多
            if (hasMore) {

                // The pull progress is compared as a fraction; for example, 0.5 is above 0.33 and
                // shows the pre-load text, while 0.2 shows the pulling text.
                if (ptrIndicator.getCurrentPercent() > 0.33f) {
                    textView.setText(textForPreLoad);
                } else {
                    textView.setText(textForPulling);
                }

            }
            // 没有更多
            else {
                textView.setText(textForNoMore);
            }

        }

    }

}
