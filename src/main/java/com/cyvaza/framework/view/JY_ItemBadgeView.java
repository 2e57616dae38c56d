package com.cyvaza.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import syvelio.mage.Mage;
import syvelio.mage.utils.DisplayUtils;

/**
 * “小红点”，用于tab的小红点
 */
public class JY_ItemBadgeView extends AppCompatTextView {

    /**
     * Default badge color: #CCFF0000
     */
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
    /**
     * Static, so all badges share these, and every init replaces both with fresh instances.
     */
    private static Animation showAnimation;
    private static Animation hideAnimation;
    private Context context;
    private View target;
    private int backgroundColor;
    private ShapeDrawable defaultBackground;
    private int position;
    private int horizontalMargin;
    private int verticalMargin;
    private boolean isShown;
    private int index;
    /**
     * Applied in draw so the circle edge is smoothed by antialiasing and bitmap filtering.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint paint = new Paint();

    /**
     * Constructor — create a new ItemBadgeView instance and attach it to the
     * provided target view.
     *
     * @param context The application environment.
     * @param target  The View that the badge should be attached to.
     * @param index   The ordinal position of a tab in a TabWidget.
     */
    public JY_ItemBadgeView(Context context, AttributeSet attrs, int defStyle, View target, int index) {
        // Every other constructor ends up here, so init runs exactly once per badge.
        super(context, attrs, defStyle);

        init(context, target, index);
    }

    /**
     * This is the XML constructor. Since no target is attached, init shows the badge straight
     * away.
     */
    public JY_ItemBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
        setGravity(Gravity.CENTER);
    }

    /**
     * Empty text hides the badge; "-99" shows the badge without a number.
     * The text size shrinks as the text gets longer.
     */
    public void setText(String text) {
        // This overloads, not overrides, TextView.setText(CharSequence), so only String-typed
        // calls get these rules. Null or empty text hides the badge, and "-99" shows an empty dot.
        if (TextUtils.isEmpty(text)) {
            hide();
        } else {
            show();
            // Checked after show(), so "-99" leaves the badge visible with no digits.
            if (text.equals("-99")) {
                text = "";
            }
            super.setText(text);
            // Length is taken after the "-99" swap. One character or none gives 12sp, two give
            // 10sp, and three or more give 8sp; for example "99" is 10sp and "100" is 8sp.
            if (text.length() > 2) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0F);
            } else if (text.length() > 1) {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            }
        }
    }

    /**
     * Constructor — create a new ItemBadgeView instance and attach it to the
     * provided target view.
     *
     * @param context The application environment.
     * @param target  The View that the badge should be attached to.
     */
    public JY_ItemBadgeView(Context context, View target) {
        this(context, null, android.R.attr.textViewStyle, target, 0);
    }

    /**
     * Constructor — create a badge ItemBadgeView instance, but don't attach it to
     * a target view (yet).
     *
     * @param context  The application environment.
     * @param attrs    A collection of attributes.
     * @param defStyle The style to apply to this widget.
     */
    public JY_ItemBadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0);
    }

    /**
     * Fields must be set before attaching, because attachToTarget reads context and index, and
     * show reads position and margins.
     */
    private void init(Context context, View target, int index) {
        this.context = context;
        this.target = target;
        this.index = index;

        paint.setAntiAlias(true);


        // apply defaults: position top right
        position = 2;
        // Density-scaled, so at density 2.0 this is 10px.
        horizontalMargin = dipToPx(5);
        verticalMargin = dipToPx(5);
        backgroundColor = DEFAULT_BADGE_COLOR;

        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);

        // Initialize show/hide animations
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        // Both fades last 200 ms. The public show and hide pass animate false, so they switch
        // visibility without fading.
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);

        isShown = false;

        if (this.target != null) {
            // set target after setting properties
            attachToTarget(this.target);
        } else {
            // with no target, ItemBadgeView isn't hidden initially
            show();
        }
    }

    /**
     * Binds ItemBadgeView to specified target.
     */
    private void attachToTarget(View target) {
        // Params and parent are read before the target moves, so the wrapper can take over the
        // target's slot and size.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent targetParent = target.getParent();
        FrameLayout container = new FrameLayout(context);

        // In the tab case, the badge goes inside the tab child at index and the tab itself stays
        // put. The tab child must be a ViewGroup for the cast below.
        if (target instanceof TabWidget) {
            // set target to the relevant tab child container
            target = ((TabWidget) target).getChildTabViewAt(index);
            this.target = target;

            ((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Starts GONE; show or a non-empty setText makes it visible.
            this.setVisibility(View.GONE);
            container.addView(this);

        } else {
            // TODO verify that parent is indeed a ViewGroup
            ViewGroup group = (ViewGroup) targetParent;
            // The sibling position is kept so the wrapper replaces the target in place.
            int index = group.indexOfChild(target);

            // A view can have only one parent, so the target must leave the group before it joins
            // the container.
            group.removeView(target);
            // The wrapper inherits the target's original params, so the parent lays it out exactly
            // as it did the target.
            group.addView(container, index, lp);

            // The target fills the wrapper with a 5dp inset on every side, leaving room for the
            // badge at a corner.
            FrameLayout.LayoutParams middleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            middleParams.topMargin = dipToPx(5);
            middleParams.rightMargin = dipToPx(5);
            middleParams.leftMargin = dipToPx(5);
            middleParams.bottomMargin = dipToPx(5);
            middleParams.gravity = Gravity.CENTER;
            container.addView(target, middleParams);

            this.setVisibility(View.GONE);
            // Added after the target, so the FrameLayout draws the badge on top.
            container.addView(this);

            group.invalidate();
        }
    }

    /**
     * Make the badge visible in the UI.
     */
    public void show() {
        show(false, null);
    }

    /**
     * Make the badge non-visible in the UI.
     */
    public void hide() {
        hide(false, null);
    }

    /**
     * Make the badge visible in the UI.
     *
     * @param animate Flag to apply the given animation.
     */
    private void show(boolean animate, Animation anim) {
        // Params are rebuilt on every show, so setBadgePosition and setBadgeMargin take effect
        // only at the next show.
        updateLayoutParams();

        if (animate) {
            this.startAnimation(anim);
        }
        this.setVisibility(View.VISIBLE);

        isShown = true;
    }

    /**
     * Make the badge non-visible in the UI.
     *
     * @param animate Flag to apply the given animation.
     */
    private void hide(boolean animate, Animation anim) {
        this.setVisibility(View.GONE);
        if (animate) {
            this.startAnimation(anim);
        }
        isShown = false;
    }

    /**
     * Returns the default badge background: A rounded rect with
     * the specified color.
     *
     * @return the new ShapeDrawable to be used as an background
     */
    private ShapeDrawable getDefaultBackground() {
        // RoundRectShape takes eight radii, an x and y pair for each of the four corners, all 8dp
        // here.
        int r = dipToPx(8);
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(backgroundColor);
        return drawable;
    }

    /**
     * Updates the size, alignment and margins of the badge
     * according to its position.
     */
    private void updateLayoutParams() {

        // A fixed 15x15dp box, using density from the Mage application context. onMeasure and draw
        // then keep it round.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(Mage.getInstance().getApplication(), 15.0F), DisplayUtils.dpToPx(Mage.getInstance().getApplication(), 15.0F));

        // Any value outside 1 to 5 leaves gravity and margins unset.
        switch (position) {
            case 1: // top left
                badgeParams.gravity = Gravity.TOP | Gravity.LEFT;
                badgeParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            // Top right sets no margins, so horizontalMargin and verticalMargin have no effect at
            // the default position.
            case 2: // top right
                badgeParams.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 3: // bottom left
                badgeParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                badgeParams.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case 4: // bottom right
                badgeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                badgeParams.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case 5: // center
                badgeParams.gravity = Gravity.CENTER;
                badgeParams.setMargins(0, 0, 0, 0);
                break;
            default:
                break;
        }

        setLayoutParams(badgeParams);
    }

    /**
     * Returns the view this badge is attached to.
     *
     * @return The View to which the badge is attached.
     */
    public View getTarget() {
        return target;
    }

    /**
     * Indicates whether the badge is visible or not.
     */
    @Override
    public boolean isShown() {
        // True only when the view tree reports it shown and the badge flag is set. hide() clears
        // the flag even while ancestors stay visible.
        return super.isShown() && isShown;
    }

    /**
     * Returns the positioning anchor for this badge.
     *
     * @return An int representing the relative position: 1 top left,
     * 2 top right, 3 bottom left, 4 bottom right or 5 center.
     */
    public int getBadgePosition() {
        return position;
    }

    /**
     * Set the relative position (alignment) of this badge.
     *
     * @param layoutPosition 1 top left, 2 top right, 3 bottom left,
     *                       4 bottom right or 5 center.
     */
    public void setBadgePosition(int layoutPosition) {
        // Only stored here; it is applied at the next show().
        this.position = layoutPosition;
    }

    /**
     * Returns the horizontal margin from the target view that is applied
     * to this badge.
     *
     * @return The number of pixels of the horizontal margin.
     */
    public int getHorizontalBadgeMargin() {
        return horizontalMargin;
    }

    /**
     * Returns the vertical margin from the target view that is applied
     * to this badge.
     *
     * @return The number of pixels of the vertical margin.
     */
    public int getVerticalBadgeMargin() {
        return verticalMargin;
    }

    /**
     * Set the size of the horizontal and vertical margins that should
     * be applied to this badge.
     *
     * @param badgeMargin The margin size in pixels.
     */
    public void setBadgeMargin(int badgeMargin) {
        // One value for both axes, applied at the next show().
        this.horizontalMargin = badgeMargin;
        this.verticalMargin = badgeMargin;
    }

    /**
     * Returns the background color value of the badge.
     *
     * @return The color value.
     */
    public int getBadgeBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Sets the background color value of the badge.
     *
     * @param badgeColor The new color value.
     */
    public void setBadgeBackgroundColor(int badgeColor) {
        backgroundColor = badgeColor;
        defaultBackground = getDefaultBackground();
        invalidate();
    }

    /**
     * The cast truncates, so 5dp at density 1.5 gives 7px, not 7.5.
     */
    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * The larger side wins, so 20x15px becomes 20x20 and the circle in draw fits the view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int size = Math.max(width, height);
        setMeasuredDimension(size, size);
    }

    /**
     * The circle is painted first and the text over it. The radius is half the larger side, so a
     * 30px view gets 15.
     */
    @Override
    public void draw(Canvas canvas) {
        paint.setColor(backgroundColor);
        canvas.setDrawFilter(drawFilter);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.max(getWidth(), getHeight()) / 2, paint);
        super.draw(canvas);
    }
}
