package syvelio.framework.refresh2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import syvelio.framework.refresh2.api.DefaultRefreshHeaderCreator;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshKernel;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.constant.RefreshState;
import syvelio.framework.refresh2.listener.OnRefreshListener;

/**
 * 功能：下拉刷新布局
 *
 * 布局中的一个子视图作为内容；实现了RefreshHeader的子视图作为刷新头，没有时用全局默认的刷新头创建器创建
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel
{

    // 全局默认的刷新头创建器
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    // 手指移动距离与内容移动距离之比
    private static final float DRAG_RATE = 0.5f;

    // 最大拖动距离与头部高度之比
    private static final float MAX_DRAG_RATE = 2.5f;

    private static final int ANIMATION_DURATION = 250;

    private RefreshHeader header;
    private View headerView;
    private View contentView;

    private int headerHeight;

    // 内容的偏移量，大于0时显示刷新头
    private int spinner;

    private RefreshState state = RefreshState.None;

    private boolean enableRefresh = true;

    private OnRefreshListener refreshListener;

    private int touchSlop;
    private float touchDownY;
    // 是否在下拉
    private boolean dragging;

    private ValueAnimator animator;

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator)
    {
        sHeaderCreator = creator;
    }

    public SmartRefreshLayout(Context context)
    {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        ensureViews();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        ensureViews();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (animator != null) animator.cancel();
    }

    /**
     * 找出内容与刷新头，没有刷新头时创建默认的刷新头
     */
    private void ensureViews()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child == headerView) continue;
            if (child instanceof RefreshHeader && header == null)
            {
                header = (RefreshHeader) child;
                headerView = child;
            }
            else if (contentView == null)
                contentView = child;
        }

        if (header == null && sHeaderCreator != null)
        {
            header = sHeaderCreator.createRefreshHeader(getContext(), this);
            headerView = header.getView();
            addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**************************************************************************************************
     * 测量与布局
     **************************************************************************************************/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = 0;
        int height = 0;
        if (contentView != null)
        {
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
            width = contentView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            height = contentView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));

        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (headerView != null)
        {
            headerView.measure(childWidthSpec, childHeightSpec(headerView));
            int newHeight = headerView.getMeasuredHeight() > 0 ? headerView.getMeasuredHeight() : dp2px(60);
            if (newHeight != headerHeight)
            {
                headerHeight = newHeight;
                header.onInitialized(this, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
            }
        }
    }

    private int childHeightSpec(View child)
    {
        int height = child.getLayoutParams() == null ? LayoutParams.WRAP_CONTENT : child.getLayoutParams().height;
        return height >= 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        if (contentView != null)
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        if (headerView != null) headerView.layout(left, top - headerHeight, right, top);
        applySpinner();
    }

    private void applySpinner()
    {
        if (contentView != null) contentView.setTranslationY(spinner);
        if (headerView != null) headerView.setTranslationY(spinner);
    }

    /**************************************************************************************************
     * 触摸
     **************************************************************************************************/
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (!isEnabled() || state != RefreshState.None) return false;
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev.getY() - touchDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (!isEnabled()) return false;
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
            {
                float dy = ev.getY() - touchDownY;
                if (!dragging && (state != RefreshState.None || !startDragIfNeeded(dy))) return true;
                int maxDrag = (int) (headerHeight * MAX_DRAG_RATE);
                moveSpinner((int) Math.max(0, Math.min(dy * DRAG_RATE, maxDrag)), true);
                setState(spinner >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh) startRefresh();
                    else animateSpinner(0, resetState);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 内容到顶后下拉时开始拖动
     */
    private boolean startDragIfNeeded(float dy)
    {
        dragging = dy > touchSlop && enableRefresh && !canScroll(contentView, -1);
        return dragging;
    }

    private boolean canScroll(View view, int direction)
    {
        if (view == null || view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                if (canScroll(group.getChildAt(i), direction)) return true;
        }
        return false;
    }

    private void moveSpinner(int value, boolean isDragging)
    {
        spinner = value;
        applySpinner();
        if (header != null && value >= 0 && headerHeight > 0)
        {
            int maxDrag = (int) (headerHeight * MAX_DRAG_RATE);
            header.onMoving(isDragging, value / (float) headerHeight, value, headerHeight, maxDrag);
        }
    }

    private void setState(RefreshState newState)
    {
        RefreshState oldState = state;
        if (oldState == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(this, oldState, newState);
    }

    private final Runnable resetState = new Runnable()
    {
        @Override
        public void run()
        {
            setState(RefreshState.None);
        }
    };

    private void animateSpinner(int target, final Runnable onEnd)
    {
        if (animator != null) animator.cancel();
        if (spinner == target)
        {
            if (onEnd != null) onEnd.run();
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter()
        {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation)
            {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (!canceled && onEnd != null) onEnd.run();
            }
        });
        animator.start();
    }

    /**************************************************************************************************
     * 刷新
     **************************************************************************************************/
    private void startRefresh()
    {
        int maxDrag = (int) (headerHeight * MAX_DRAG_RATE);
        if (header != null) header.onReleased(this, headerHeight, maxDrag);
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight, new Runnable()
        {
            @Override
            public void run()
            {
                if (header != null)
                    header.onStartAnimator(SmartRefreshLayout.this, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
                if (refreshListener != null) refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    @Override
    public boolean autoRefresh()
    {
        if (!enableRefresh || state != RefreshState.None) return false;
        ensureViews();
        setState(RefreshState.PullDownToRefresh);
        // 等布局完成，头部高度确定后再展开
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (state == RefreshState.PullDownToRefresh)
                {
                    setState(RefreshState.ReleaseToRefresh);
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh()
    {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success)
    {
        if (state != RefreshState.Refreshing) return this;
        setState(RefreshState.RefreshFinish);
        int delay = header == null ? 0 : header.onFinish(this, success);
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                animateSpinner(0, resetState);
            }
        }, Math.max(0, delay));
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled)
    {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener)
    {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout getRefreshLayout()
    {
        return this;
    }

    private int dp2px(float dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
