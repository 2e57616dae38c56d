/*
 * Holds the mutable state of one ripple: whether it is active, its progress, radius, alpha, stroke
 * width, origin point and delay, and the shape that draws it. Every field is read and written
 * through plain accessors with no checks, so any range rules belong to the callers.
 */
package com.syvelio.ui.view.ripple.state;

import com.syvelio.ui.view.ripple.shape.RippleShape;

public class RippleState {

    private boolean active;
    private float progress, radius;
    private int alpha, strokeWidth, originX, originY, delay;
    private RippleShape shape;

    public RippleState(RippleShape shape) {
        this.shape = shape;
    }

    public RippleShape getShape() {
        return shape;
    }

    public void setShape(RippleShape shape) {
        this.shape = shape;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getOriginX() {
        return originX;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Returns the ripple to idle with radius -1, progress 0 and origin at 0,0; alpha, strokeWidth,
     * delay and shape keep their values and carry into the next use.
     */
    public void reset() {
        this.active = false;
        this.radius = -1;
        this.progress = 0f;
        this.originX = 0;
        this.originY = 0;
    }
}
