package syvelio.im.chatkit.views.ripple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import syvelio.im.chatkit.views.ripple.model.CIM_BaseShape;
import syvelio.im.chatkit.views.ripple.model.CIM_Circle;

/**
 * 录音时在录音按钮后面一圈圈向外扩散、逐渐变淡的波纹。
 */
public class CIM_ShapeRipple extends View {

    // 同时显示的波纹圈数
    private static final int RIPPLE_COUNT = 3;

    // 一圈波纹从中心扩散到边缘的时间
    private static final long RIPPLE_DURATION = 1500;

    private int rippleColor = Color.GRAY;

    private CIM_BaseShape shape = new CIM_Circle();

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ValueAnimator animator;

    // 动画进度，0到1
    private float progress;

    public CIM_ShapeRipple(Context context) {
        super(context);
        init();
    }

    public CIM_ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CIM_ShapeRipple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        shape.onSetup(getContext(), paint);
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        invalidate();
    }

    public void startRipple() {
        if (animator != null && animator.isRunning())
            return;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RIPPLE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRipple() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null)
            return;

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        float maxRadius = Math.min(centerX, centerY);

        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // 每圈波纹错开相同的进度，越往外越淡
            float fraction = (progress + (float) i / RIPPLE_COUNT) % 1f;
            int alpha = (int) (Color.alpha(rippleColor) * (1f - fraction));
            int color = Color.argb(alpha, Color.red(rippleColor), Color.green(rippleColor), Color.blue(rippleColor));
            shape.onDraw(canvas, centerX, centerY, maxRadius * fraction, color, i, paint);
        }
    }

}
