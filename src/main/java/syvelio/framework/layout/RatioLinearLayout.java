/*
 * Extends LinearLayout and, when both ratios are at least 1, measures itself to a fixed
 * width-to-height ratio before LinearLayout lays out its children with exact specs. Ratios are
 * read from attributes only in the two-argument constructor, and there are no setters. An instance
 * made with the three-argument constructor therefore measures like a plain LinearLayout.
 */
package syvelio.framework.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import syvelio.mage.R;

/**
 * 自动将尺寸比例自动适配的Layout
 * <p>
 * 不管是在什么显示尺寸的机子上面运行，该Layout都能自动适配比例
 */
public class RatioLinearLayout extends LinearLayout
{
    // 比例

    private static int RATIO_BASE_WIDTH = 1;
    private static int RATIO_BASE_HEIGHT = 2;

    private int widthRatio = -1;
    private int heightRatio = -1;
    private int ratioBase = RATIO_BASE_WIDTH;

    // 构造器

    public RatioLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // 获取自定义属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        widthRatio = attributes.getInteger(R.styleable.RatioLayout_width_ratio, -1);
        heightRatio = attributes.getInteger(R.styleable.RatioLayout_height_ratio, -1);
        ratioBase = attributes.getInteger(R.styleable.RatioLayout_rl_ratio_base, RATIO_BASE_WIDTH);
        attributes.recycle();
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // 适配算法

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Under an UNSPECIFIED spec the base side is 0, so the derived side is 0 as well.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // 没有适配参数，则使用父容器的宽高
        if (widthRatio < 1 || heightRatio < 1)
        {
            // 什么也不干
        }
        // 有适配参数，进行适配计算
        else
        {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // With base height, height 500 at 4:3 gives 500 / 3 = 166, times 4 = 664 for the
            // width. The truncation before the multiply can leave the derived side slightly short.
            if (ratioBase == RATIO_BASE_WIDTH)
                height = width / widthRatio * heightRatio;
            else if (ratioBase == RATIO_BASE_HEIGHT)
                width = height / heightRatio * widthRatio;

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
