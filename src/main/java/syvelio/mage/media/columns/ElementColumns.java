package syvelio.mage.media.columns;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * 媒体文件查询的列
 */
public class ElementColumns {

    public static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");

    public static final String[] PROJECTION = {"_id", "bucket_id", "_data", "mime_type", "media_type", "duration"};
}
