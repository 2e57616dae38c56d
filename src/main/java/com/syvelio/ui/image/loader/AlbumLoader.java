/*
 * Queries MediaStore for one row per album and turns each row into an ImageBucket stored in the
 * shared BucketManager. createLoader defines the grouped query, and buildAlbums reads its cursor
 * and replaces the previous bucket list.
 */
package com.syvelio.ui.image.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import com.syvelio.ui.image.model.ImageBucket;
import com.syvelio.ui.image.manager.BucketManager;

/**
 * 相册加载器
 */
public class AlbumLoader {

    /**
     * The selection text closes a parenthesis, appends GROUP BY bucket_id and turns the rest into
     * an SQL comment with --, so count(1), aliased as length, counts each album's images while the
     * other columns come from one row of that group.
     */
    public Loader<Cursor> createLoader(Context context) {

        // 按相册分组，按相册名升序、修改时间降序排列
        return new CursorLoader(
                context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"count(1) length", MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media._ID},
                "1=1) GROUP BY bucket_id -- (",
                null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC," + MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        );

    }

    /**
     * 加载所有的相册
     */
    public void buildAlbums(Cursor data) {

        // A null or empty cursor returns before release, so the existing buckets are kept.
        if (data == null || data.getCount() <= 0) {
            return;
        }

        BucketManager.getInstance().release();

        // 遍历结果，为每个相册创建对象
        data.moveToPosition(-1);
        while (data.moveToNext()) {

            // 取出图片的Bucket信息
            int bucketId = data.getInt(data.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));

            // 取出当前图片文件所在的文件夹路径
            String imagePath = data.getString(data.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            int slashIndex = imagePath.lastIndexOf('/');
            // For example, /sdcard/DCIM/a.jpg gives /sdcard/DCIM; a path with no slash after index
            // 0 is kept whole.
            String folder = slashIndex > 0 ? imagePath.substring(0, slashIndex) : imagePath;

            ImageBucket bucket = new ImageBucket();
            bucket.setName(data.getString(data.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
            bucket.setPath(imagePath);
            bucket.setFolder(folder);
            bucket.setCount(data.getInt(data.getColumnIndex("length")));
            bucket.setSelectedIndex(0);
            bucket.setBucketId(bucketId);

            BucketManager.getInstance().add(bucket);

        }

        // 游标由Loader管理，这里只复位位置
        data.moveToPosition(-1);

    }

}
