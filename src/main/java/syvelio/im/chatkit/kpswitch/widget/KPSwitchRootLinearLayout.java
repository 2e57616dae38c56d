/*
 * The LinearLayout counterpart of the other root layouts. Every constructor ends in init(), which
 * builds a KPSwitchRootLayoutHandler for this view. Every onMeasure then hands the handler the
 * requested width and height before the normal LinearLayout measuring runs.
 */
package syvelio.im.chatkit.kpswitch.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import syvelio.im.chatkit.kpswitch.handler.KPSwitchRootLayoutHandler;

/**
 * 在根部使用LinearLayout的键盘冲突解决布局<br>
 * 注意:布局需固定在根部使用
 */

public class KPSwitchRootLinearLayout
        extends LinearLayout
{

    /**
     * Set in init() from every constructor path; onMeasure assumes it is non-null.
     */
    private KPSwitchRootLayoutHandler conflictHandler;

    public KPSwitchRootLinearLayout(Context context)
    {
        super(context);
        init();
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * The three-argument LinearLayout constructor is marked for API 11, so this overload is
     * annotated for that level.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public KPSwitchRootLinearLayout(
            Context context,
            AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KPSwitchRootLinearLayout(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init()
    {

        // One handler per layout instance, bound to this view.
        conflictHandler = new KPSwitchRootLayoutHandler(this);
    }

    @Override
    protected void onMeasure(
            int widthMeasureSpec,
            int heightMeasureSpec)
    {

        // The mode bits are dropped: a spec of EXACTLY 1080 and one of AT_MOST 1080 both reach the
        // handler as 1080.
        conflictHandler.handleBeforeMeasure(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
        );

        // Measuring proceeds normally only after the handler has seen the new size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
