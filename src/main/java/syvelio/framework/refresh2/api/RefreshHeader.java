package syvelio.framework.refresh2.api;

import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.refresh2.constant.RefreshState;

/**
 * 功能：下拉刷新头
 */
public interface RefreshHeader
{

    /**
     * 显示在刷新布局中的视图
     */
    @NonNull
    View getView();

    /**
     * 头部测量完成后调用
     */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * 拖动或回弹中的位置变化
     *
     * @param percent 下拉距离与头部高度之比
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * 超过头部高度后松手
     */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * 开始刷新
     */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * 刷新结束
     *
     * @return 头部收起前停留的毫秒数
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
