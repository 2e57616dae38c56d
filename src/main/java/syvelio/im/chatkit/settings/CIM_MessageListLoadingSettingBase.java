/*
 * Adds to the message list settings the prompt texts for pulling, about to load, loading and no
 * more messages, plus the background and text colours of the load-more view. It extends
 * CIM_MessageListSettingBase, so end() still requires a view type provider and at least one holder
 * mapping. Text fields stay null until set, while the colours default to white and gray.
 */
package syvelio.im.chatkit.settings;

import android.graphics.Color;

/**
 * 消息列表的下拉刷新配置基类
 */

public class CIM_MessageListLoadingSettingBase<T1 extends CIM_MessageListLoadingSettingBase, T2> extends CIM_MessageListSettingBase<T1, T2> {

    // 下拉时的提示文本
    private String textForPulling;
    // 松开后的提示文本
    private String textForPreLoad;
    // 加载时的提示文本
    private String textForLoading;
    // 没有消息了的提示文本
    private String textForNoMore;

    // 上拉加载背景
    private int pullLoadMoreBackgroundColor = Color.WHITE;
    // 上拉加载文本颜色
    private int pullLoadMoreTextColor = Color.GRAY;


    /**
     * Passes the owning setting up through CIM_MessageListSettingBase to CIM_SettingBase.
     */
    public CIM_MessageListLoadingSettingBase(T2 setting) {
        super(setting);
    }

    public int getPullLoadMoreBackgroundColor() {
        return pullLoadMoreBackgroundColor;
    }

    /**
     * Stores the colour as given; white by default.
     */
    public T1 setPullLoadMoreBackgroundColor(int pullLoadMoreBackgroundColor) {
        this.pullLoadMoreBackgroundColor = pullLoadMoreBackgroundColor;
        return (T1) this;
    }

    public int getPullLoadMoreTextColor() {
        return pullLoadMoreTextColor;
    }

    public T1 setPullLoadMoreTextColor(int pullLoadMoreTextColor) {
        this.pullLoadMoreTextColor = pullLoadMoreTextColor;
        return (T1) this;
    }

    public String getTextForPulling() {
        return textForPulling;
    }

    /**
     * Text shown while the list is being pulled; null until set.
     */
    public T1 setTextForPulling(String textForPulling) {
        this.textForPulling = textForPulling;
        return (T1) this;
    }

    public String getTextForPreLoad() {
        return textForPreLoad;
    }

    public T1 setTextForPreLoad(String textForPreLoad) {
        this.textForPreLoad = textForPreLoad;
        return (T1) this;
    }

    public String getTextForLoading() {
        return textForLoading;
    }

    public T1 setTextForLoading(String textForLoading) {
        this.textForLoading = textForLoading;
        return (T1) this;
    }

    public String getTextForNoMore() {
        return textForNoMore;
    }

    /**
     * Text shown once no more messages remain; null until set.
     */
    public T1 setTextForNoMore(String textForNoMore) {
        this.textForNoMore = textForNoMore;
        return (T1) this;
    }

}
