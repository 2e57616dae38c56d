package syvelio.mage.media.columns;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册查询：按bucket_id分组统计MediaStore中的图片和视频
 */
public class AlbumColumns {

    public static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");

    // 结果列，与PROJECTION一一对应
    public static final String[] COLUMNS = {"_id", "bucket_id", "bucket_display_name", "_data", "count"};

    public static final String[] PROJECTION = {"_id", "bucket_id", "bucket_display_name", "_data", "COUNT(*) AS count"};
}
