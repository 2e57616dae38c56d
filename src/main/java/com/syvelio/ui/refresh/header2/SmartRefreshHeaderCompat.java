package com.syvelio.ui.refresh.header2;

import android.support.annotation.NonNull;

import syvelio.framework.refresh.MageRefreshHeader;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshKernel;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.constant.RefreshState;
import syvelio.framework.refresh2.internal.InternalAbstract;
import syvelio.mage.log.MageLog;

/**
 * SmartRefresh框架下拉刷新头与Mage下拉刷新头的适配
 *
 * 刷新开始与刷新结束转发给Mage框架的header实现类MageRefreshHeader
 */

public class SmartRefreshHeaderCompat extends InternalAbstract implements RefreshHeader {

    // 真正的刷新头实现类
    private MageRefreshHeader header ;

    /**
     * 构造函数
     * @param header 真正的刷新头
     */
    protected SmartRefreshHeaderCompat(MageRefreshHeader header){
        // The base class is given null, so this class draws no header view of its own. It only
        // forwards refresh begin and end to the Mage header.
        super(null);
        this.header = header;
    }

    /**
     * 刷新结束，通知ui header结束刷新动画
     * @param refreshLayout 刷新主框架
     * @param success 成功与否
     * @return 父类的返回值
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        MageLog.infoWithTag("SmartRefreshHeader" , "onFinish") ;
        // The Mage header is told the refresh ended before the base class finishes. It gets null
        // as its argument, so it must not depend on that value.
        header.onUIRefreshComplete(null);
        return super.onFinish(refreshLayout, success);
    }

    /**
     * 下拉过程中不断回调的方法
     * @param isDragging 是否在拖动
     * @param percent 下拉百分比
     * @param offset 偏移量
     * @param headerHeight 头布局高度
     * @param extendHeight 扩展高度
     */
    @Override
    public void onMoving( boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // Drag progress goes only to the base class. The Mage header never sees pull percent or
        // offset.
        super.onMoving( isDragging,  percent,  offset,  headerHeight,  extendHeight);
    }

    /**
     * 下拉到一定位置并释放手指后的回调
     * @param refreshLayout 刷新主框架
     * @param headerHeight 头布局高度
     * @param extendHeight 扩展高度
     */
    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight){
        super.onReleased(refreshLayout,  headerHeight,  extendHeight);
        MageLog.infoWithTag("SmartRefreshHeader" , "onReleased") ;
    }

    /**
     * 下拉到一定位置并释放手指后，启动动画的回调
     * @param refreshLayout 刷新主框架
     * @param headerHeight 头布局高度
     * @param extendHeight 扩展高度
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
        super.onStartAnimator(refreshLayout,  headerHeight,  extendHeight);
        MageLog.infoWithTag("SmartRefreshHeader" , "onStartAnimator") ;
        // The Mage header starts its refresh animation here, once the release animator starts, and
        // not in onReleased. It also gets null as its argument.
        header.onUIRefreshBegin(null);
    }

    /**
     * 初始化的回调
     * @param kernel 刷新核心体
     * @param height 头布局高度
     * @param extendHeight 扩展高度
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        super.onInitialized(kernel,  height,  extendHeight);
        MageLog.infoWithTag("SmartRefreshHeader" , "onInitialized") ;
    }

    /**
     * 状态改变的回调
     * @param refreshLayout 刷新主框架
     * @param oldState 旧状态
     * @param newState 新状态
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState){
        super.onStateChanged(refreshLayout,  oldState,  newState);
        // The states are marked non-null, so calling toString on them here does not need a null
        // check.
        MageLog.infoWithTag("SmartRefreshHeader" , "onStateChanged  old = " + oldState.toString() + " , new  = " + newState.toString()) ;
    }

}
