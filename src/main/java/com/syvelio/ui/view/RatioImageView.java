package com.syvelio.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 按宽高比例决定高度的ImageView，默认1:1
 */
public class RatioImageView extends AppCompatImageView
{
    private int widthRatio = 1;
    private int heightRatio = 1;

    public RatioImageView(Context context)
    {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(int widthRatio, int heightRatio)
    {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 宽度已知时，高度由比例算出
        if (width > 0 && widthRatio > 0 && heightRatio > 0)
        {
            int height = width * heightRatio / widthRatio;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
