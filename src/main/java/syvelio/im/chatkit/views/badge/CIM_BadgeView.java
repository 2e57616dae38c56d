package syvelio.im.chatkit.views.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 角标：画在目标控件一角的小红点或未读数字。
 * 它被放进目标控件父布局的浮层（overlay）里，所以不改变原来的布局。
 */
public class CIM_BadgeView extends View {

    // 0隐藏，-1只显示一个点，大于0显示数字
    private int badgeNumber = 0;

    // 非精确模式下，超过99显示“99+”
    private boolean exactMode = false;

    private int badgeGravity = Gravity.END | Gravity.TOP;

    // 角标到目标控件边缘的距离（像素）
    private float offsetX;

    private float offsetY;

    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF rect = new RectF();

    private View target;

    private ViewGroup host;

    private View.OnLayoutChangeListener targetLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            layoutOnTarget();
        }
    };

    public CIM_BadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(10));
    }

    /**
     * 把角标放到目标控件上；目标控件还没有父布局时，等它加进布局后再放
     */
    public CIM_BadgeView bindTarget(final View target) {
        if (this.target != null)
            this.target.removeOnLayoutChangeListener(targetLayoutListener);
        if (host != null)
            host.getOverlay().remove(this);

        this.target = target;
        this.host = null;
        target.addOnLayoutChangeListener(targetLayoutListener);

        if (target.getParent() instanceof ViewGroup) {
            attachToHost();
        } else {
            target.post(new Runnable() {
                @Override
                public void run() {
                    if (CIM_BadgeView.this.target == target && target.getParent() instanceof ViewGroup)
                        attachToHost();
                }
            });
        }
        return this;
    }

    private void attachToHost() {
        host = (ViewGroup) target.getParent();
        host.getOverlay().add(this);
        layoutOnTarget();
    }

    public CIM_BadgeView setExactMode(boolean exactMode) {
        this.exactMode = exactMode;
        layoutOnTarget();
        return this;
    }

    public CIM_BadgeView setBadgeGravity(int badgeGravity) {
        this.badgeGravity = badgeGravity;
        layoutOnTarget();
        return this;
    }

    /**
     * @param isDpValue 为true时offsetX、offsetY的单位是dp，否则是像素
     */
    public CIM_BadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        layoutOnTarget();
        return this;
    }

    public CIM_BadgeView setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    /**
     * @param badgeNumber 0隐藏，-1显示一个点，大于0显示数字
     */
    public CIM_BadgeView setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        layoutOnTarget();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    /**
     * 隐藏角标
     */
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    private String getBadgeText() {
        if (badgeNumber <= 0)
            return null;
        if (!exactMode && badgeNumber > 99)
            return "99+";
        return String.valueOf(badgeNumber);
    }

    // 按目标控件在父布局中的位置摆放自己
    private void layoutOnTarget() {
        if (target == null || host == null)
            return;

        int width;
        int height;
        if (badgeNumber == 0) {
            width = 0;
            height = 0;
        } else if (badgeNumber < 0) {
            width = (int) dp(8);
            height = width;
        } else {
            height = (int) dp(16);
            width = Math.max(height, (int) (textPaint.measureText(getBadgeText()) + dp(8)));
        }

        int horizontal = Gravity.getAbsoluteGravity(badgeGravity, target.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;

        int left;
        if (horizontal == Gravity.LEFT)
            left = (int) (target.getLeft() + offsetX);
        else if (horizontal == Gravity.RIGHT)
            left = (int) (target.getRight() - offsetX - width);
        else
            left = (target.getLeft() + target.getRight() - width) / 2;

        int top;
        if (vertical == Gravity.TOP)
            top = (int) (target.getTop() + offsetY);
        else if (vertical == Gravity.BOTTOM)
            top = (int) (target.getBottom() - offsetY - height);
        else
            top = (target.getTop() + target.getBottom() - height) / 2;

        layout(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0 || getWidth() == 0)
            return;

        rect.set(0, 0, getWidth(), getHeight());
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);

        String text = getBadgeText();
        if (text != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

}
