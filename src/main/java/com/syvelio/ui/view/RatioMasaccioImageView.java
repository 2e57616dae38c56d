package com.syvelio.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.FaceDetector;
import android.util.AttributeSet;

/**
 * 按比例显示的图片，可以把图片中的人脸放在显示区域中间裁剪
 */
public class RatioMasaccioImageView extends RatioImageView
{
    private boolean centerFace;

    // 人脸中心在图片中的相对位置(0~1)，没有找到人脸时为null
    private PointF faceCenter;

    public RatioMasaccioImageView(Context context)
    {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public RatioMasaccioImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * 是否以人脸为中心裁剪
     */
    public void setCenterFace(boolean centerFace)
    {
        this.centerFace = centerFace;
        findFace();
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        findFace();
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void findFace()
    {
        faceCenter = null;
        Drawable drawable = getDrawable();
        if (!centerFace || !(drawable instanceof BitmapDrawable)) return;
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        if (source == null) return;

        // FaceDetector要求RGB_565且宽度为偶数
        int width = source.getWidth() & ~1;
        if (width <= 0 || source.getHeight() <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(width, source.getHeight(), Bitmap.Config.RGB_565);
        new android.graphics.Canvas(bitmap).drawBitmap(source, 0, 0, null);

        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        if (new FaceDetector(width, bitmap.getHeight(), 1).findFaces(bitmap, faces) > 0)
        {
            faceCenter = new PointF();
            faces[0].getMidPoint(faceCenter);
            // 记为相对位置，与图片的显示密度无关
            faceCenter.set(faceCenter.x / width, faceCenter.y / bitmap.getHeight());
        }
        bitmap.recycle();
    }

    private void updateMatrix()
    {
        Drawable drawable = getDrawable();
        if (faceCenter == null || drawable == null || getWidth() == 0 || getHeight() == 0)
        {
            if (getScaleType() == ScaleType.MATRIX) setScaleType(ScaleType.CENTER_CROP);
            return;
        }

        float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        float vw = getWidth(), vh = getHeight();
        float scale = Math.max(vw / dw, vh / dh);

        // 把人脸中心移到视图中心，但不露出图片以外的区域
        float dx = Math.min(0, Math.max(vw - dw * scale, vw / 2 - faceCenter.x * dw * scale));
        float dy = Math.min(0, Math.max(vh - dh * scale, vh / 2 - faceCenter.y * dh * scale));

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
