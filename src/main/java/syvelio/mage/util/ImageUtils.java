package syvelio.mage.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片旋转信息
 */
public class ImageUtils {

    /**
     * 读取图片Exif中记录的旋转角度：0、90、180或270
     */
    public static int getRotationDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 旋转degree度之后的宽度
     */
    public static int getRotatedWidth(int degree, int width, int height) {
        return degree == 90 || degree == 270 ? height : width;
    }

    /**
     * 旋转degree度之后的高度
     */
    public static int getRotatedHeight(int degree, int width, int height) {
        return degree == 90 || degree == 270 ? width : height;
    }
}
