package syvelio.framework.refresh2.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import syvelio.framework.refresh2.api.RefreshKernel;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.constant.RefreshState;

/**
 * 功能：刷新头的基类，可以包装一个现成的视图作为刷新头
 */
public abstract class InternalAbstract extends RelativeLayout
{

    // 被包装的视图，为空时本身就是刷新头
    protected View mWrappedView;

    protected InternalAbstract(@NonNull View wrapped)
    {
        this(wrapped.getContext(), null, 0);
        this.mWrappedView = wrapped;
    }

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    public View getView()
    {
        return mWrappedView == null ? this : mWrappedView;
    }

    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight)
    {
    }

    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight)
    {
    }

    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight)
    {
    }

    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight)
    {
    }

    /**
     * @return 头部收起前停留的毫秒数
     */
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success)
    {
        return 500;
    }

    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState)
    {
    }
}
