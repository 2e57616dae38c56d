/*
 * Draws one ripple frame as a circle at the given center and radius, using the caller's paint.
 */
package syvelio.im.chatkit.views.ripple.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CIM_Circle extends CIM_BaseShape{
    @Override
    public void onSetup(Context context, Paint paint) {

    }

    /**
     * Only the paint color changes here, so the caller's paint style decides whether the circle is
     * filled or outlined.
     */
    @Override
    public void onDraw(Canvas canvas, int centerX, int centerY, float radius, int color, int rippleIndex, Paint paint) {

        // 设置颜色和透明度
        paint.setColor(color);

        // 绘制一个圆形
        canvas.drawCircle(centerX, centerY, radius, paint);

    }
}
