/*
 * Fills the header slot of a PtrFrameLayout without reacting to any refresh event, because every
 * PtrUIHandler callback is empty. As a FrameLayout, it shows whatever children the XML layout
 * declares inside it. Both constructors take an AttributeSet, so the class is meant to be inflated
 * from layout XML.
 */
package com.cyvaza.framework.presenters.refresh.nonstopdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 自定义的Header，可以什么都不做
 */
public class PullHeader extends FrameLayout implements PtrUIHandler {


    public PullHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    /**
     * Position changes are ignored, so pulling gives no progress feedback beyond the header's
     * static children.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
