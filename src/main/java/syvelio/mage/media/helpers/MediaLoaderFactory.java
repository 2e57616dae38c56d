package syvelio.mage.media.helpers;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.Loader;

import syvelio.mage.media.loaders.AlbumCursorLoader;
import syvelio.mage.media.loaders.AlbumElementsCursorLoader;
import syvelio.mage.media.options.MediaAlbumOptions;
import syvelio.mage.media.options.MediaElementOptions;
import syvelio.mage.media.types.MediaElementType;

/**
 * 创建相册和媒体文件的CursorLoader，只查询图片(media_type=1)和视频(media_type=3)
 */
public class MediaLoaderFactory {

    private static final String MEDIA_SELECTION = "(media_type=1 OR media_type=3) AND _size>0";

    public static Loader<Cursor> createAlbumLoader(Context context, MediaAlbumOptions options) {
        // 以 ") GROUP BY (bucket_id" 结尾，把结果按相册分组
        return new AlbumCursorLoader(context, MEDIA_SELECTION + ") GROUP BY (bucket_id", null, options);
    }

    public static Loader<Cursor> createElementLoader(Context context, MediaElementOptions options) {
        MediaElementType album = options.getElementType();
        if (album == null || "-1".equals(album.getId()))
            return new AlbumElementsCursorLoader(context, MEDIA_SELECTION, null);
        return new AlbumElementsCursorLoader(context, MEDIA_SELECTION + " AND bucket_id=?", new String[]{album.getId()});
    }
}
