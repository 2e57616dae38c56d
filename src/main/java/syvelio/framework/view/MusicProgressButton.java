/*
 * Draws the view's image cropped to a circle inside the largest square that fits the padded area,
 * with a stroked ring around it whose arc shows a progress value from 0 to 100. Every image setter
 * and the circular-mode toggle go through reloadBitmap, which turns the current drawable into a
 * bitmap. Size, padding, border and image changes all end in updateDrawParams, which rebuilds the
 * shader, paints, rectangles and radii that onDraw reads. Calls made before init has run only set
 * pendingSetup, and init replays them once the view is ready. setValue either animates
 * progressValue through one shared ValueAnimator, redrawing each frame, or assigns it directly.
 */
package syvelio.framework.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import syvelio.mage.R;

/**
 * 一个图片按钮，带有圆形进度条
 */
public class MusicProgressButton extends AppCompatImageView
{
    // 是默认的ScaleType
    private static final ImageView.ScaleType fixedScaleType = ImageView.ScaleType.CENTER_CROP;
    /**
     * Used only when a drawable must be drawn into a new bitmap; ARGB_8888 keeps the alpha
     * channel, so transparent parts of the drawable stay transparent inside the circle.
     */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    // 中心圆的默认大小
    private static float defaultCenterScale = 0.805f;
    /**
     * The image circle is centred in this rectangle, and the shader matrix fits the bitmap to it;
     * it equals borderRect, inset by the border width unless borderOverlay is set.
     */
    private final RectF imageRect = new RectF();
    /**
     * The ring arcs are stroked along the edge of this rectangle, which comes from
     * calculateCircleBounds; the stroke is centred on that edge.
     */
    private final RectF borderRect = new RectF();
    /**
     * Reused by every updateShaderMatrix call and reset to identity before each use.
     */
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 边框外圆画笔
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 中间圆填充画笔
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 进度条开始角度
    float startAngle = 0f;
    // 图片所在的位图
    private Bitmap bitmap;
    /**
     * Rebuilt on each updateDrawParams that has a bitmap; onDraw reaches it only through
     * bitmapPaint.
     */
    private BitmapShader shader;
    /**
     * Cached bitmap size, read by updateShaderMatrix to compute the crop scale.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    // 圆的半径
    private float circleRadius;
    // 中心圆相对于可用区域的比例
    private float centerCircleScale;
    // 外环圆的半径
    private float borderRadius;
    // 边框颜色
    private int borderColor = Color.BLACK;
    // 边框宽度
    private int borderWidth = 0;
    // 填充色
    private int fillColor = Color.TRANSPARENT;
    // 进度颜色
    private int progressColor = Color.BLUE;
    // 进度值
    private float progressValue = 0f;
    // 数据更新动画
    private ValueAnimator progressAnimator;
    // 进度动画状态
    private boolean progressAnimationEnabled = true;
    // 动画持续时间
    private int animationDuration = 800;
    // 渲染工具
    private ColorFilter colorFilter;
    // 让进度条顺时针旋转还是逆时针旋转
    private boolean drawAnticlockwise;
    // 停用变换
    private boolean disableCircularTransformation;
    // 边框是否紧凑
    private boolean borderOverlay;
    // 视图是否已初始化完成
    private boolean viewReady;
    // 初始化完成后是否需要更新视图参数
    private boolean pendingSetup;

    /**
     * This constructor reads no XML attributes, so every field keeps its declared initializer.
     */
    public MusicProgressButton(Context context)
    {
        super(context);
        init();
    }

    public MusicProgressButton(Context context, AttributeSet attrs)
    {
        // Delegates with defStyle 0, so only the layout's attributes and the theme apply.
        this(context, attrs, 0);
    }

    public MusicProgressButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // defStyle is passed as the default style attribute, with no default style resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MusicProgressButton, defStyle, 0);

        // 边框线宽度
        borderWidth = a.getDimensionPixelSize(R.styleable.MusicProgressButton_mpb_border_width, 0);
        // 边框线颜色
        borderColor = a.getColor(R.styleable.MusicProgressButton_mpb_border_color, Color.BLACK);
        // 边框线是紧凑还是溢出
        borderOverlay = a.getBoolean(R.styleable.MusicProgressButton_mpb_border_overlay, false);
        // 是否逆时针旋转
        drawAnticlockwise = a.getBoolean(R.styleable.MusicProgressButton_mpb_draw_anticlockwise, false);
        // 填充色
        fillColor = a.getColor(R.styleable.MusicProgressButton_mpb_fill_color, Color.TRANSPARENT);
        // 中间圆圈的大小
        centerCircleScale = a.getFloat(R.styleable.MusicProgressButton_mpb_centercircle_diammterer, defaultCenterScale);
        // 进度颜色
        progressColor = a.getColor(R.styleable.MusicProgressButton_mpb_progress_color, Color.BLUE);
        // 起始角度
        this.startAngle = a.getFloat(R.styleable.MusicProgressButton_mpb_progress_startAngle, 0);
        // 动画持续时间
        animationDuration = a.getInteger(R.styleable.MusicProgressButton_mpb_animation_during, 800);

        // Releases the TypedArray, so it must come after the last attribute read.
        a.recycle();

        // Runs after the attributes are read, so an animationDuration taken from XML reaches the
        // animator.
        init();
    }

    /**
     * 初始化进度动画
     */
    private void init()
    {
        // The end value here is progressValue, which is 0 at construction; setValue replaces the
        // range on every animated call.
        progressAnimator = ValueAnimator.ofFloat(0, this.progressValue);
        progressAnimator.setDuration(animationDuration);

        // 增加更新监听器
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // Writing each frame into progressValue keeps onDraw's sweep and getProgressValue
                // in step with the animation, and it lets a later setValue start from the
                // in-between value.
                MusicProgressButton.this.progressValue = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // Calls super directly because this class's setScaleType only checks the value and never
        // passes it on.
        super.setScaleType(fixedScaleType);
        // From here on updateDrawParams does real work; calls made earlier, such as from the
        // superclass constructor setting a drawable, only set pendingSetup.
        viewReady = true;
        if (pendingSetup)
        {
            // Replays the update that was skipped while the view was not ready.
            updateDrawParams();
            pendingSetup = false;
        }
    }

    /**
     * During an animation this returns the current frame's value, not the target passed to
     * setValue.
     */
    public float getProgressValue()
    {
        return this.progressValue;
    }

    /********************************* 图片操作开始 ************************************/
    @Override
    public ImageView.ScaleType getScaleType()
    {
        // Always reports CENTER_CROP, because updateShaderMatrix performs the centre crop itself.
        return fixedScaleType;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType)
    {
        // CENTER_CROP is accepted as a no-op; any other value throws.
        if (scaleType != fixedScaleType)
        {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds)
    {
        // true throws, because the circle is sized from the view, not the image; false is silently
        // ignored.
        if (adjustViewBounds)
        { throw new IllegalArgumentException("adjustViewBounds not supported."); }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // With the circular mode off, reloadBitmap leaves bitmap null and plain ImageView drawing
        // is used, with no ring.
        if (disableCircularTransformation)
        {
            super.onDraw(canvas);
        }
        else
        {
            // 这里才开始绘制
            if (bitmap == null)
            { return; }

            // save and restore limit the rotation to the ring, so the image circle is drawn
            // unrotated.
            canvas.save();

            // drawArc's angle 0 points to three o'clock, so rotating the canvas about the centre
            // moves where the arc starts; for example, startAngle -90 starts the progress at
            // twelve o'clock.
            canvas.rotate(startAngle, imageRect.centerX(), imageRect.centerY());

            // The full background ring is drawn only for a positive border width.
            if (borderWidth > 0)
            {
                borderPaint.setColor(borderColor);
                canvas.drawArc(this.borderRect, 0, 360, false, borderPaint);
            }

            borderPaint.setColor(progressColor);
            // Maps the 0–100 value to degrees: 25 gives 90°, and 100 gives a full circle.
            float sweefAngle = (progressValue / 100) * 360;
            // A negative sweep draws the arc counter-clockwise from the start angle.
            canvas.drawArc(this.borderRect, 0, drawAnticlockwise ? -sweefAngle : sweefAngle, false, borderPaint);

            canvas.restore();

            // bitmapPaint carries the image shader, so drawing a circle paints the image cropped
            // to that circle.
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, bitmapPaint);
            // The fill is drawn after the image, so it covers or tints it; fully transparent fill
            // is skipped.
            if (fillColor != Color.TRANSPARENT)
            {
                canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, fillPaint);
            }
        }
    }
    /********************************* 图片操作结束 ************************************/

    /**
     * 设置进度
     *
     * @param value 取值范围0-100
     */
    public void setValue(float value)
    {
        if (this.progressAnimationEnabled)
        {
            // Cancelling first stops two animations from writing progressValue; the new one starts
            // from the value the old one reached.
            if (this.progressAnimator.isRunning())
            {
                this.progressAnimator.cancel();
            }
            this.progressAnimator.setFloatValues(this.progressValue, value);
            this.progressAnimator.start();
        }
        else
        {
            // Without animation the value jumps at once, and one redraw shows it.
            this.progressValue = value;
            invalidate();
        }
    }

    /********************************* 渲染开始 ***************************************/
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // A new size changes every rectangle and radius; the first layout also arrives here, so
        // this is where drawing data is first built.
        updateDrawParams();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        super.setPadding(left, top, right, bottom);

        // Padding shrinks the square the circle is fitted into, so the geometry must be
        // recomputed.
        updateDrawParams();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom)
    {
        super.setPaddingRelative(start, top, end, bottom);
        updateDrawParams();
    }

    /**
     * 是否开启进度条动画
     *
     * @param state 装态
     */
    public void setProgressAnimationState(boolean state)
    {
        // Applies from the next setValue on; an animation already running is not affected.
        this.progressAnimationEnabled = state;
    }

    /**
     * 设置进度条动画插值器
     */
    public void setProgressAnimatorInterpolator(TimeInterpolator interpolator)
    {
        // Sets the interpolator on the one animator that every animated setValue reuses.
        this.progressAnimator.setInterpolator(interpolator);
    }

    /**************************** 渲染结束 ***************************************/

    public int getBorderColor()
    {
        return borderColor;
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor 边框颜色
     */
    public void setBorderColor(@ColorInt int borderColor)
    {
        // An unchanged colour returns early and skips the redraw.
        if (borderColor == this.borderColor)
        { return; }

        this.borderColor = borderColor;
        this.borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * 设置进度条颜色
     */
    public void setBorderProgressColor(@ColorInt int progressColor)
    {
        // onDraw reads progressColor on every frame, so a redraw is enough and no geometry
        // changes.
        if (progressColor == this.progressColor)
        { return; }

        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * 设置边框颜色的资源id
     *
     * @param colorId 均为颜色的id
     */
    @Deprecated
    public void setBorderColorResource(@ColorRes int colorId)
    {
        // Resolves the resource through Resources.getColor, without a theme, then goes through the
        // same compare-and-redraw path.
        this.setBorderColor(getContext().getResources().getColor(colorId));
    }

    @Deprecated
    public int getFillColor()
    {
        return fillColor;
    }

    @Deprecated
    public void setFillColor(@ColorInt int fillColor)
    {
        // Equal colours return early; otherwise fillPaint is updated directly, since onDraw uses
        // it as it is.
        if (fillColor == this.fillColor)
        { return; }

        this.fillColor = fillColor;
        this.fillPaint.setColor(this.fillColor);
        invalidate();
    }

    @Deprecated
    public void setFillColorResource(@ColorRes int fillColorRes)
    {
        this.setFillColor(getContext().getResources().getColor(fillColorRes));
    }

    public int getBorderWidth()
    {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth)
    {
        // The width changes the border and image rectangles, so a full recalculation is needed,
        // not only a redraw.
        if (borderWidth == this.borderWidth)
        { return; }

        this.borderWidth = borderWidth;
        updateDrawParams();
    }

    public void setBorderOverlay(boolean borderOverlay)
    {
        if (borderOverlay == this.borderOverlay)
        { return; }

        // Overlay decides whether imageRect is inset by the border, so the geometry is rebuilt.
        this.borderOverlay = borderOverlay;
        updateDrawParams();
    }

    /**
     * 是否停用圆形变换
     *
     * @param disableCircularTransformation 是否停用圆形变换图像显示模式
     */
    public void setDisableCircularTransformation(boolean disableCircularTransformation)
    {
        if (this.disableCircularTransformation == disableCircularTransformation)
        { return; }

        // The bitmap is dropped when the mode is disabled and rebuilt from the drawable when it is
        // enabled again, so a reload is needed.
        this.disableCircularTransformation = disableCircularTransformation;
        reloadBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        // ImageView stores the new image first, and reloadBitmap then reads it back through
        // getDrawable; the other image setters follow the same order.
        super.setImageBitmap(bm);
        reloadBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        reloadBitmap();
    }

    @Override
    public void setImageResource(@DrawableRes int resId)
    {
        super.setImageResource(resId);
        reloadBitmap();
    }

    @Override
    public void setImageURI(Uri uri)
    {
        super.setImageURI(uri);
        reloadBitmap();
    }

    @Override
    public ColorFilter getColorFilter()
    {
        // Returns the field kept by this class; the filter is applied to bitmapPaint, which draws
        // the circular image.
        return colorFilter;
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        // Compares by reference, so only the very same filter object skips the update.
        if (cf == this.colorFilter)
        { return; }

        this.colorFilter = cf;
        updateColorFilter();
        invalidate();
    }

    /*********************************************  工具方法 **********************************************/

    /**
     * 更新渲染工具器
     */
    private void updateColorFilter()
    {
        // bitmapPaint is null only if this runs from the superclass constructor, before this
        // class's field initializers.
        if (bitmapPaint != null)
        {
            bitmapPaint.setColorFilter(this.colorFilter);
        }
    }

    /**
     * Returns a bitmap for the drawable, or null for a null drawable or when drawing it fails.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable)
    {
        if (drawable == null)
        {
            return null;
        }

        if (drawable instanceof BitmapDrawable)
        {
            // A BitmapDrawable's own bitmap is used directly, without drawing it again.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try
        {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable)
            {
                // A ColorDrawable has no intrinsic size (-1), so a 2×2 bitmap of the colour is
                // enough; the shader scales it to fill the circle.
                bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
            }
            else
            {
                // Other drawables are drawn at their intrinsic size; a size of -1 or 0 makes
                // createBitmap throw, and the catch below returns null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            // The bounds cover the whole bitmap, so the drawable fills it.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A null result leads updateDrawParams only to redraw, and onDraw then draws nothing.
            return null;
        }
    }

    /**
     * 从新加载图像
     */
    private void reloadBitmap()
    {
        if (this.disableCircularTransformation)
        {
            // No bitmap is needed here, because onDraw uses the superclass drawing in this mode.
            bitmap = null;
        }
        else
        {
            bitmap = getBitmapFromDrawable(getDrawable());
        }

        // The new bitmap changes the shader and the crop matrix, so drawing data is rebuilt.
        updateDrawParams();
    }

    /**
     * 更新渲染参数
     */
    private void updateDrawParams()
    {
        // Before init, only the need for an update is recorded; init runs it later.
        if (!viewReady)
        {
            pendingSetup = true;
            return;
        }

        // Skipped only when width and height are both 0, before the first layout; onSizeChanged
        // calls this again once a size is known.
        if (getWidth() == 0 && getHeight() == 0)
        { return; }

        if (bitmap == null)
        {
            // Redrawing without a bitmap makes onDraw return early, so no stale image or ring
            // stays on screen.
            invalidate();
            return;
        }

        // CLAMP repeats edge pixels beyond the bitmap; with the centre-crop matrix the bitmap
        // already covers imageRect.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(this.borderColor);
        borderPaint.setStrokeWidth(this.borderWidth);
        // Round caps give the progress arc rounded ends.
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(this.fillColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // The ring rectangle is the centred square, inset by the border width (see
        // calculateCircleBounds).
        borderRect.set(calculateCircleBounds());
        borderRadius = Math.min((borderRect.height() - this.borderWidth) / 2.0f, (borderRect.width() - this.borderWidth) / 2.0f);

        imageRect.set(borderRect);
        // Without overlay the image sits inside the ring; with overlay, or a zero border, it
        // reaches under the ring.
        if (!borderOverlay && borderWidth > 0)
        {
            imageRect.inset(borderWidth, borderWidth);
        }

        circleRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);

        // Caps the scale at 1 so the circle never exceeds imageRect; the capped value is stored
        // back into the field.
        if (centerCircleScale > 1)
        {
            centerCircleScale = 1;
        }

        // Example: in a 200×200 view with no padding and a 10px border without overlay, borderRect
        // is 10..190, imageRect 20..180, the radius is 80, and 80 × 0.805 ≈ 64.4.
        circleRadius = circleRadius * centerCircleScale;

        // The filter is reapplied to the paint, and the matrix step must follow, because it reads
        // imageRect and the bitmap size set just above.
        updateColorFilter();
        updateShaderMatrix();
        invalidate();
    }

    /**
     * 计算起圆的尺寸
     *
     * @return RectF图像边框
     */
    private RectF calculateCircleBounds()
    {
        // 得到最小边界
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Padded area; the circle uses the smaller of its two sides.
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // 可用的宽度和高度中较小的一个，作为边界宽高
        int sideLength = Math.min(availableWidth, availableHeight);

        // 边界左边位置
        float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
        // 边界顶部位置
        float top = getPaddingTop() + (availableHeight - sideLength) / 2f;

        // Example: a 200×100 view with no padding and a 4px border gives side 100, left 50 and top
        // 0, so the result is (54, 4, 146, 96).
        return new RectF(left + getBorderWidth(), top + getBorderWidth(), left + sideLength - getBorderWidth(), top + sideLength - getBorderWidth());
    }

    /**
     * 设置图像显示模式
     */
    private void updateShaderMatrix()
    {
        // Centre crop: the bitmap is scaled to cover imageRect, and the excess is centred
        // off-screen.
        float scale;
        float dx = 0;
        float dy = 0;
        // Resets to identity so that no earlier scale or translation builds up.
        shaderMatrix.set(null);

        // 根据显示比例
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight)
        {
            // 从高度算起来的放缩
            scale = imageRect.height() / bitmapHeight;
            // 由于宽不符合比例就需要在X轴方向调整图像位置，来居中显示
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        }
        else
        {
            // 从宽度算起来的放缩
            scale = imageRect.width() / bitmapWidth;
            // 由于高不符合比例就需要在Y轴方向调整图像位置，来居中显示
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        // 按照计算出来的比例放缩view
        shaderMatrix.setScale(scale, scale);
        // 给view坐标做一次移位操作，使图像居中显示
        shaderMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);

        // Shader coordinates are canvas coordinates, so the translation includes imageRect's
        // offset, rounded to whole pixels. Example: a 400×200 bitmap in a 160×160 rect takes the
        // height branch, giving scale 0.8, a 320 width and dx -80, so 80px is cropped on each
        // side.
        shader.setLocalMatrix(shaderMatrix);
    }

}
