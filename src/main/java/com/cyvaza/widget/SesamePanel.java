package com.cyvaza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 芝麻信用分面板: an arc over the score range 350-950 with the score and its level in the middle.
 */
public class SesamePanel extends LinearLayout {

    private static final int MIN_SCORE = 350;
    private static final int MAX_SCORE = 950;
    private static final String[] LEVELS = {"信用较差", "信用中等", "信用良好", "信用优秀", "信用极好"};

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final TextView scoreText;
    private final TextView levelText;
    private int score;

    public SesamePanel(Context context) {
        this(context, null);
    }

    public SesamePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);

        scoreText = new TextView(context);
        scoreText.setTextSize(40);
        scoreText.setTextColor(0xFF00A0E9);
        scoreText.setGravity(Gravity.CENTER);
        levelText = new TextView(context);
        levelText.setTextSize(16);
        levelText.setTextColor(Color.GRAY);
        levelText.setGravity(Gravity.CENTER);
        addView(scoreText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(levelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindScore(int score, int level) {
        this.score = score;
        scoreText.setText(String.valueOf(score));
        levelText.setText(level >= 1 && level <= LEVELS.length ? LEVELS[level - 1] : "");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2;
        arcRect.set(left, inset, left + size, inset + size);
        arcPaint.setColor(0xFFE0E0E0);
        canvas.drawArc(arcRect, 150, 240, false, arcPaint);
        float part = Math.max(0, Math.min(1, (score - MIN_SCORE) / (float) (MAX_SCORE - MIN_SCORE)));
        arcPaint.setColor(0xFF00A0E9);
        canvas.drawArc(arcRect, 150, 240 * part, false, arcPaint);
    }
}
