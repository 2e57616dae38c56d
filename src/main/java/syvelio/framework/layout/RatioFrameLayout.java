/*
 * Extends RelativeLayout and forces its size to a width-to-height ratio during measurement. Ratios
 * come from the RatioLayout styleable attributes in the two-argument constructor or from the
 * setters. The other constructors leave both ratios at -1, which disables the ratio. ratioBase
 * picks the side kept from the parent's spec (1 for width, 2 for height), and the other side is
 * derived from it.
 */
package syvelio.framework.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import syvelio.mage.R;

/**
 * 自动将尺寸比例自动适配的Layout
 * <p>
 * 不管是在什么显示尺寸的机子上面运行，该Layout都能自动适配比例
 */
public class RatioFrameLayout extends RelativeLayout
{
    // 比例

    private static int RATIO_BASE_WIDTH = 1;
    private static int RATIO_BASE_HEIGHT = 2;

    private int widthRatio = -1;
    private int heightRatio = -1;
    private int ratioBase = RATIO_BASE_WIDTH;

    // 构造器

    public RatioFrameLayout(Context context)
    {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // 获取自定义属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        widthRatio = attributes.getInteger(R.styleable.RatioLayout_width_ratio, -1);
        heightRatio = attributes.getInteger(R.styleable.RatioLayout_height_ratio, -1);
        ratioBase = attributes.getInteger(R.styleable.RatioLayout_rl_ratio_base, RATIO_BASE_WIDTH);
        attributes.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 比例设置

    public void setWidthRatio(int widthRatio)
    {
        // The setters only store the value. It applies on the next measure pass, which they do not
        // request.
        this.widthRatio = widthRatio;
    }

    public void setHeightRatio(int heightRatio)
    {
        this.heightRatio = heightRatio;
    }

    public void setLayoutRatio(Pair<Integer, Integer> ratio)
    {
        this.widthRatio = ratio.first;
        this.heightRatio = ratio.second;
    }

    // 适配算法

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize with a minimum of 0 yields the spec size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED; that size is the base for the ratio.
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

            // Integer division runs before the multiply: width 1080 at 16:9 gives 1080 / 16 = 67,
            // times 9 = 603, not 607. A ratioBase other than 1 or 2 keeps both measured sizes but
            // still makes them exact.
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
