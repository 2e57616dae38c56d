/*
 * Provides a refresh header for the refresh2 framework that wraps an existing view and plays a
 * frame animation. The wrapping constructor finds refresh_image in the wrapped view and sets the
 * loading_anim AnimationDrawable as its background. onStartAnimator starts the frames and onFinish
 * stops them. The remaining callbacks pass straight to InternalAbstract and log the lifecycle
 * under the tag RefreshHeader2. The three-argument constructor sets up neither imageView nor
 * animation, which is why both animation paths check for null.
 */
package com.cyvaza.framework.presenters.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshKernel;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.constant.RefreshState;
import syvelio.framework.refresh2.internal.InternalAbstract;
import syvelio.mage.log.MageLog;

import com.cyvaza.framework.R;

public class JY_RefreshHeader2 extends InternalAbstract implements RefreshHeader {


    private ImageView imageView;
    private AnimationDrawable animation;

    public JY_RefreshHeader2(@NonNull View wrapped) {
        super(wrapped);

        // The wrapped view must contain a child with id refresh_image, and that child must be an
        // ImageView, or the cast fails.
        imageView = (ImageView) wrapped.findViewById(R.id.refresh_image);

        // The cast only succeeds if loading_anim is a frame-animation drawable.
        animation = (AnimationDrawable) this.getResources().getDrawable(R.drawable.loading_anim);
        imageView.setBackgroundDrawable(animation);
    }

    public JY_RefreshHeader2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {

        MageLog.infoWithTag("RefreshHeader2","onFinish");
        if(animation!=null&& animation.isRunning()){
            animation.stop();
        }
        // The superclass result is passed back unchanged; stopping the frames is the only work
        // added here.
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Dragging drives no animation here, so the frames run only between onStartAnimator and
        // onFinish.
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

        super.onReleased(refreshLayout, height, maxDragHeight);
        MageLog.infoWithTag("RefreshHeader2","onReleased");
    }

    /**
     * 开始执行刷新动画
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // The superclass runs before the frames start, and the isRunning check stops a second call
        // from restarting a running animation.
        super.onStartAnimator(refreshLayout, height, maxDragHeight);
        MageLog.infoWithTag("RefreshHeader2","onStartAnimator");
        if(animation!=null&&!animation.isRunning()){
            animation.start();
        }
    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        super.onInitialized(kernel, height, maxDragHeight);
        // Only logs; the height and maxDragHeight values are left to the superclass.
        MageLog.infoWithTag("RefreshHeader2","onInitialized");
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // Logs every transition as an old and new pair, which lets the state sequence be followed
        // during a refresh.
        MageLog.infoWithTag("RefreshHeader2","onStateChanged  old = "+oldState.toString() +" , new  = "+newState.toString());
    }
}
