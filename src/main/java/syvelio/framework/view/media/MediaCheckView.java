/*
 * Draws a round selection badge: a stroked ring every time, and when the checked number is above
 * zero, a filled disc inside the ring with the number in bold white. initAttributes runs from
 * every constructor before any measure or draw; it reads sizes and colours from XML attributes and
 * derives the ring and disc radii from size, shadow and stroke width. The fill and text paints are
 * built lazily on the first draw that needs them, and setCheckedNum stores the number and
 * invalidates so onDraw repaints with it.
 */
package syvelio.framework.view.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import syvelio.mage.R;

/**
 * 媒体文件选中/未选中 图标
 */
public class MediaCheckView extends View
{

    // 默认属性类型
    private float strokeWidth = 2;
    /**
     * These defaults are per instance, so each instance measures and draws with the values it
     * read itself.
     */
    private float shadowWidth = 3;
    private int size = 48;
    private float radius = 11.5f;
    private float innerRadius = 10.0f;

    // 数据
    private int borderColor = 0xFFFFFFFF, defaultBorderColor = 0xFFFFFFFF;
    private int backgroundColor = 0xFFFF0000, defaultBackgroundColor = 0xFFFF0000;
    private Paint borderPaint, backgroundPaint;
    private TextPaint textPaint;
    private int textSize;
    private int checkedNum;

    public MediaCheckView(Context context)
    {
        super(context);
        initAttributes(context, null);
    }

    public MediaCheckView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MediaCheckView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * The parent's specs are ignored and both dimensions are forced to exactly size pixels, so the
     * canvas matches the size/2 centre that onDraw uses.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int sizeSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(sizeSpec, sizeSpec);
    }

    private void initAttributes(Context context, AttributeSet attrs)
    {
        float density = context.getResources()
                .getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MediaCheckView);
        borderColor = ta.getColor(R.styleable.MediaCheckView_mcv_borderColor, defaultBorderColor);
        backgroundColor = ta.getColor(R.styleable.MediaCheckView_mcv_backgroundColor, defaultBackgroundColor);
        // Defaults are given in dp and scaled by density to pixels; at density 2 the default text
        // size is 24 px and the default size is 96 px.
        textSize = ta.getDimensionPixelSize(R.styleable.MediaCheckView_mcv_text_size, (int) (12 * density));
        size = ta.getDimensionPixelSize(R.styleable.MediaCheckView_mcv_size, (int) (48 * density));
        strokeWidth = ta.getDimensionPixelSize(R.styleable.MediaCheckView_mcv_stroke_width, (int) (2 * density));
        shadowWidth = ta.getDimensionPixelSize(R.styleable.MediaCheckView_mcv_shadow_width, (int) (3 * density));
        // size/2 is integer division, and the rest is float arithmetic: with size 48, shadow 3 and
        // stroke 2, radius = 24 - 3 - 1 = 20 and innerRadius = 20 - 1 + 1 = 20.
        radius = (size / 2) - shadowWidth - (strokeWidth / 2f);
        innerRadius = radius - strokeWidth / 2f + 1;//留出1px的道路防止溢出
        // Recycled only after every attribute has been read, because a recycled TypedArray must
        // not be used again.
        ta.recycle();

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(borderColor);
    }

    public void setCheckedNum(int num)
    {
        this.checkedNum = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c)
    {
        super.onDraw(c);
        // 空心圆圈
        c.drawCircle(((float) size) / 2f, ((float) size) / 2f, radius, borderPaint);
        // A count of zero or below leaves only the empty ring.
        if (checkedNum > 0)
        {
            // 空心圆上面的躯体
            initBackgroundPaint();
            c.drawCircle(((float) size) / 2f, ((float) size) / 2f, innerRadius, backgroundPaint);
            initTextPaint();
            // 文字
            String text = String.valueOf(checkedNum);
            // x centres the measured text width; y sets the baseline at (height - descent -
            // ascent) / 2, which centres the glyph box because ascent is negative, e.g. height 48,
            // ascent -11 and descent 3 give 28.
            c.drawText(text,
                    (int) (c.getWidth() - textPaint.measureText(text)) / 2,
                    (int) (c.getHeight() - textPaint.descent() - textPaint.ascent()) / 2,
                    textPaint);
        }
    }

    private void initBackgroundPaint()
    {
        // Built once, so backgroundColor is captured at the first filled draw.
        if (backgroundPaint == null)
        {
            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(backgroundColor);
        }
    }

    private void initTextPaint()
    {
        if (textPaint == null)
        {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // Clamped once, when the paint is created, so the digits fit the disc: with
            // innerRadius 20 a text size of 45 becomes 30, while 12 stays 12.
            textSize = (int) (textSize >= 2 * innerRadius ? 2 * innerRadius - 10 : textSize);
            textPaint.setTextSize(textSize);
        }
    }

}
