package com.cyvaza.framework.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件: shows VISIBLE_ITEMS items of its adapter around the current one, which sits in the
 * middle between two lines. Dragging or flinging scrolls it, and it settles on the nearest item.
 */
public class WheelView extends LinearLayout implements WheelScroller.ScrollListener {

    // 可见元素个数，当前元素在正中
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    // 手指或惯性滑动产生的、还不足一个元素高度的偏移
    private int scrollingOffset = 0;

    private WheelScroller scroller;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        scroller = new WheelScroller(context, this);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
    }

    /**
     * 设置适配器，保留当前位置（超出范围时取最后一个）
     */
    public void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        if (adapter != null && currentItem >= adapter.getCount()) {
            currentItem = Math.max(0, adapter.getCount() - 1);
        }
        rebuildItems();
    }

    /**
     * 选中某个位置，并通知监听器（位置没变时也通知，以便监听器取到当前值）
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getCount() - 1));
        int old = currentItem;
        currentItem = index;
        scrollingOffset = 0;
        rebuildItems();
        notifyChangingListeners(old, currentItem);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemHeight() {
        return getHeight() / VISIBLE_ITEMS;
    }

    /**
     * 重新填充可见元素
     */
    private void rebuildItems() {
        removeAllViews();
        if (adapter != null) {
            for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
                View item = i >= 0 && i < adapter.getCount() ? adapter.getView(i, null, this) : adapter.getDropDownView(null, this);
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(scrollingOffset);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 选中区域上下两条线
        int itemHeight = getItemHeight();
        int top = itemHeight * (VISIBLE_ITEMS / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.handleTouchEvent(event);
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScroll(int delta) {
        int itemHeight = getItemHeight();
        if (adapter == null || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // 向下滑动一个元素高度，选中上一个元素，反之亦然
        int count = scrollingOffset / itemHeight;
        int position = Math.max(0, Math.min(currentItem - count, adapter.getCount() - 1));
        scrollingOffset -= (currentItem - position) * itemHeight;
        if ((position == 0 && scrollingOffset > 0) || (position == adapter.getCount() - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        if (position != currentItem) {
            int old = currentItem;
            currentItem = position;
            rebuildItems();
            notifyChangingListeners(old, currentItem);
        } else {
            applyOffset();
        }
    }

    @Override
    public void onScrollStop() {
        if (scrollingOffset != 0) {
            scrollingOffset = 0;
            applyOffset();
        }
    }

    @Override
    public void onScrollFinished() {
        // 校正到最近的元素
        int itemHeight = getItemHeight();
        int distance = scrollingOffset;
        if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
            distance = scrollingOffset - itemHeight;
        } else if (scrollingOffset < -itemHeight / 2 && adapter != null && currentItem < adapter.getCount() - 1) {
            distance = scrollingOffset + itemHeight;
        }
        if (distance != 0) {
            scroller.scrollBy(distance, 0);
        }
    }
}
