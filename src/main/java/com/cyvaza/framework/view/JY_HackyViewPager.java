/*
 * ViewPager with a locked flag: while it is set, both touch callbacks return false without
 * reaching ViewPager, so no paging happens; while it is unset, they defer to ViewPager.
 */
package com.cyvaza.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以锁定左右滑动的ViewPager，拦截触摸事件时忽略IllegalArgumentException
 */
public class JY_HackyViewPager extends ViewPager {

    private boolean locked = false;

    public JY_HackyViewPager(Context context) {
        super(context);
    }

    public JY_HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is read on each touch event, so it affects only events that arrive after the call.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!locked) {
            return super.onTouchEvent(ev);
        }

        return false;
    }
}
