/*
 * Wraps RelativeLayout so a tap can shrink the view while pressed and report the click to an
 * AnimaClickListener only after a delay. onTouchEvent drives the press effect: a down event scales
 * both axes from 1.0 to touchAnimaScale, and an up or cancel scales them back, each over
 * touchAnimaDuring milliseconds. setAnimaLayoutClickedListener makes the layout its own
 * OnClickListener. onClick then waits the same touchAnimaDuring before calling the listener on the
 * main thread, so by default the callback comes as the scale-up ends.
 */
package syvelio.framework.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 提供点击效果可控的 RelativeLayout 封装
 */

public class AnimaRelativeLayout extends RelativeLayout implements View.OnClickListener
{
    public AnimaRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AnimaRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // ===========================================================================================
    // 点击控制

    protected AnimaClickListener clickListener;

    @Override
    public void onClick(View v)
    {
        // Without a listener the click is dropped. With one, the delay timer runs off the main
        // thread and observeOn moves the call back to it, so onAnimaClicked runs on the UI thread.
        // The delay is read at click time, and it applies even when touchAnimaEnable is false.
        if (null != clickListener)
            Observable.just("delay")
                    .subscribeOn(Schedulers.io())
                    .delay(touchAnimaDuring, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>()
                    {
                        @Override
                        public void call(String s)
                        {
                            clickListener.onAnimaClicked();
                        }
                    });
    }

    public void setAnimaLayoutClickedListener(AnimaClickListener listener)
    {
        this.clickListener = listener;
        // Registering this layout as the click listener also makes it clickable.
        // super.onTouchEvent then consumes the down event, so the later up or cancel reaches
        // onTouchEvent and the scale-up runs.
        setOnClickListener(this);
    }

    public interface AnimaClickListener
    {
        void onAnimaClicked();
    }

    // ===========================================================================================
    // 点击缩放动画

    protected boolean touchAnimaEnable = false;
    protected int touchAnimaDuring = 250;
    protected float touchAnimaScale = 0.9f;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (touchAnimaEnable)
                    scaleDown();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchAnimaEnable)
                    scaleUp();
                break;
        }

        // The animation never consumes the event itself; click detection is left to the
        // superclass.
        return super.onTouchEvent(event);
    }

    public void setTouchAnimaEnable(boolean touchAnimaEnable)
    {
        this.touchAnimaEnable = touchAnimaEnable;
    }

    public void setTouchAnimaDuring(int touchAnimaDuring)
    {
        this.touchAnimaDuring = touchAnimaDuring;
    }

    public int getTouchAnimaDuring()
    {
        return touchAnimaDuring;
    }

    private void scaleDown()
    {
        // Always starts from 1.0, not from the current scale, so a new press restarts the shrink
        // from full size.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, touchAnimaScale);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, touchAnimaScale);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scaleDownX, scaleDownY);
        scaleDown.setDuration(touchAnimaDuring);
        scaleDown.start();
    }


    private void scaleUp()
    {
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", touchAnimaScale, 1.0f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", touchAnimaScale, 1.0f);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scaleDownX, scaleDownY);
        scaleDown.setDuration(touchAnimaDuring);
        scaleDown.start();
    }

}
