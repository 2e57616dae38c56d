/*
 * Queries album rows from AlbumColumns.CONTENT_URI, newest datetaken first, and, when the options
 * ask for it, puts one extra all-albums row in front whose count is the sum of every album's count
 * and whose cover is the first row's _data path. Content changes do not trigger reloads.
 */
package syvelio.mage.media.loaders;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.support.v4.content.CursorLoader;

import syvelio.mage.media.columns.AlbumColumns;
import syvelio.mage.media.options.MediaAlbumOptions;

/**
 * 专辑封面的Cursor加载类
 */
public class AlbumCursorLoader
        extends CursorLoader {

    private MediaAlbumOptions options;

    public AlbumCursorLoader(Context context, String selection, String[] selectionArgs, MediaAlbumOptions options) {
        super(context, AlbumColumns.CONTENT_URI, AlbumColumns.PROJECTION, selection, selectionArgs, "datetaken DESC");
        this.options = options;
    }

    @Override
    public Cursor loadInBackground() {

        Cursor merge_cursor = super.loadInBackground();

        // 如果选项中设置了显示整个相册的专辑，就添加一条专辑总封面
        if (null != options && options.isShowAllAlbum()) {

            // 新建一条假专辑
            MatrixCursor all_album_cursor = new MatrixCursor(AlbumColumns.COLUMNS);
            // With a null or empty query result the extra row still appears, with an empty cover
            // and a count of 0.
            String  album_id = "-1",
                    all_album_name = "-1",
                    cover = "",
                    count = "0";

            // 如果有正常数据的Cursor，就先设置好第1张封面和全部专辑的数量
            if (null != merge_cursor) {
                int all_album_count = 0;
                // 求出全部数据的数量
                while (merge_cursor.moveToNext()) {
                    // Counts 3 and 5 give 8; the loop leaves the cursor past its last row, which
                    // the moveToFirst below rewinds.
                    all_album_count = all_album_count + merge_cursor.getInt(merge_cursor.getColumnIndex("count"));
                }
                count = String.valueOf(all_album_count);

                // 如果数据集不为空，把第一张图片设为整个相册的封面
                if (merge_cursor.moveToFirst()) {
                    cover = merge_cursor.getString(merge_cursor.getColumnIndex("_data"));
                }
            }

            // 把新专辑就添加到新数据集中
            all_album_cursor.addRow(new String[]{album_id, all_album_name, options.getAllAlbumName(), cover, count});

            // 然后合并新旧两个数据集
            merge_cursor = new MergeCursor(new Cursor[]{all_album_cursor, merge_cursor});
        }
        return merge_cursor;
    }

    @Override
    public void onContentChanged() {
        // 忽略内容变化，不自动重新加载
    }
}
