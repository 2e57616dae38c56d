package syvelio.mage.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets中的properties文件
 */
public class PropertiesUtils {

    /**
     * 读取assets中的fileName，文件不存在或读取失败时返回null
     */
    public static Properties load(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            // 文件不存在时由调用方使用默认值
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
