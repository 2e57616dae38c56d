/*
 * Turns finger drags and flings into a stream of integer scroll deltas for a wheel view, reported
 * through ScrollListener. Touch moves are forwarded at once, while flings and scrollBy animations
 * run on a Scroller that a Handler polls by re-posting its own message until the animation ends. A
 * finished MSG_SCROLL run calls onScrollFinished and then queues MSG_JUSTIFY, and only when that
 * second run ends does onScrollStop fire. The scrolling flag makes onScrollStart and onScrollStop
 * fire once per gesture, and lastScrollY is shared by the fling, scrollBy and handler paths, so
 * each path resets it to 0 before starting.
 */
package com.cyvaza.framework.view.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 元素滑动组件
 */
public class WheelScroller {

    /**
     * 滑动监听器
     */
    public interface ScrollListener {

        /**
         * 开始滑动的时候回调
         */
        void onScrollStart();

        /**
         * 正在滑动的时候回调
         *
         * @param delta 实时的偏移量
         */
        void onScroll(int delta);

        /**
         * 停止滑动的时候回调
         */
        void onScrollStop();

        /**
         * 滑动结束、开始校正滑动之前回调
         */
        void onScrollFinished();
    }

    // 未指定时长时的默认滑动时间
    private static final int SCROLLING_DURATION = 400;
    /**
     * Message codes that tell the handler which follow-up to take once the Scroller finishes:
     * MSG_SCROLL leads to finishScroll, MSG_JUSTIFY leads to endScrolling.
     */
    private final int MSG_SCROLL = 0;
    private final int MSG_JUSTIFY = 1;

    private Scroller scroller;                   // 用来计算元素滑动曲线的组件
    private ScrollListener listener;             // 滑动监听器
    private GestureDetector gestureDetector;     // 手势监听器

    /**
     * Scroller Y already reported; the handler subtracts the new Y from it to get each delta, so
     * it must be 0 whenever a new animation starts at 0.
     */
    private int lastScrollY;                     // 上次滑动位置
    private float lastTouchY;                    // 上次滑动的手指Y坐标
    private boolean scrolling;                   // 是否正在滑动

    private Context context;

    /**
     * 构造方法
     *
     * @param with     上下文
     * @param listener 滑动监听器
     */
    public WheelScroller(Context with, ScrollListener listener) {
        gestureDetector = new GestureDetector(with, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(with);
        this.listener = listener;
        this.context = with;
    }

    /**
     * 设置滑动移动曲线
     *
     * @param interpolator 滑动曲线
     */
    public void setInterpolator(Interpolator interpolator) {
        // The running animation is stopped first, because the handler would otherwise go on
        // polling a Scroller that is no longer referenced here.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * 按给定的距离滑动指定的时间
     *
     * @param distance 滑动距离
     * @param time     滑动持续的时间
     */
    public void scrollBy(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // A time of 0 falls back to SCROLLING_DURATION (400 ms). The handler reports lastScrollY
        // minus currY, so a distance of 100 arrives as deltas summing to -100.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
        postMessage(MSG_SCROLL);
        beginScrolling();
    }

    /**
     * 停止滑动
     */
    public void stop() {
        scroller.forceFinished(true);
    }

    /**
     * 处理触摸事件
     *
     * @param e 触摸事件
     */
    public boolean handleTouchEvent(MotionEvent e) {
        int scrollValue;

        switch (e.getAction()) {

            case MotionEvent.ACTION_DOWN:
                lastTouchY = e.getY();
                // A new touch halts any fling or animation, and the pending messages are dropped
                // so the handler stops feeding deltas under the finger.
                scroller.forceFinished(true);
                removeMessages();
                break;


            case MotionEvent.ACTION_MOVE:
                // The fraction is cut off and lastTouchY only moves when a whole pixel was
                // reported, so small moves add up: from 100.0, a move to 100.6 gives 0 and is
                // ignored, and a move to 101.2 then gives 1.
                scrollValue = (int) (e.getY() - lastTouchY);
                if (scrollValue != 0) {
                    beginScrolling();
                    listener.onScroll(scrollValue);
                    lastTouchY = e.getY();
                }
                break;
        }

        // The detector returns true for an up event it handles itself, such as one that fires
        // onFling; in that case the fling's MSG_SCROLL run calls finishScroll later, so it is only
        // called directly here when nothing took the up event.
        if (!gestureDetector.onTouchEvent(e) && e.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }

        // Always true, so the caller keeps receiving the rest of the touch sequence.
        return true;
    }

    /**
     * 要求主线程异步调用消息
     *
     * @param message 消息对象
     */
    private void postMessage(int message) {
        // Only one poll chain runs at a time: older queued messages are removed before the new one
        // is sent.
        removeMessages();
        handler.sendEmptyMessage(message);
    }

    /**
     * 移除所有等待处理的消息
     */
    private void removeMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_JUSTIFY);
    }

    /**
     * 完成滑动
     */
    private void finishScroll() {
        listener.onScrollFinished();

        postMessage(MSG_JUSTIFY);
    }

    /**
     * 开始滑动
     */
    private void beginScrolling() {
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStart();
        }
    }

    /**
     * 停止滑动
     */
    void endScrolling() {
        if (scrolling) {
            listener.onScrollStop();
            scrolling = false;
        }
    }

    /**
     * 处理滑动消息
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The Handler is built without a Looper, so it runs on the looper of the thread that
            // created this object, and each poll advances the Scroller and reports the change
            // since the last poll.
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                listener.onScroll(delta);
            }

            // 已接近终点，则直接结束滑动
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                currY = scroller.getFinalY();
                scroller.forceFinished(true);
            }

            // 滑动没有完成的话，则将滑动消息重新加入到消息队列中
            if (!scroller.isFinished()) {
                // The same code is re-sent, so the chain keeps its meaning of either scrolling or
                // justifying until the Scroller stops.
                handler.sendEmptyMessage(msg.what);

                // 滑动已经完成的话，则直接处理
            } else if (msg.what == MSG_SCROLL) {
                finishScroll();

            } else {
                endScrolling();
            }
        }
    };

    /**
     * 滑动手势监听器
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returning true is all this does; the drag itself is reported from ACTION_MOVE in
            // handleTouchEvent.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // Velocity is negated so that a downward fling makes currY fall and the handler's
            // lastScrollY minus currY comes out positive, which matches the sign ACTION_MOVE uses
            // for a downward drag.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            postMessage(MSG_SCROLL);
            return true;
        }
    };
}
