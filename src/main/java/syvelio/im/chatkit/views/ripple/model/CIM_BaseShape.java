package syvelio.im.chatkit.views.ripple.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 波纹的形状，CIM_ShapeRipple每画一圈波纹调用一次onDraw
 */
public abstract class CIM_BaseShape {

    /**
     * 波纹开始前调用一次，可以设置画笔
     */
    public abstract void onSetup(Context context, Paint paint);

    /**
     * 画一圈波纹
     * @param color       带透明度的波纹颜色
     * @param rippleIndex 第几圈波纹
     */
    public abstract void onDraw(Canvas canvas, int centerX, int centerY, float radius, int color, int rippleIndex, Paint paint);

}
