/*
 * Queries element rows from ElementColumns.CONTENT_URI with the given selection, newest datetaken
 * first, and ignores content change notifications so nothing reloads on its own.
 */
package syvelio.mage.media.loaders;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import syvelio.mage.media.columns.ElementColumns;

/**
 * 专辑元素的Cursor加载类
 */
public class AlbumElementsCursorLoader
        extends CursorLoader {

    public AlbumElementsCursorLoader(Context context, String selection, String[] selectionArgs) {
        super(context, ElementColumns.CONTENT_URI, ElementColumns.PROJECTION, selection, selectionArgs, "datetaken DESC");
    }

    @Override
    public void onContentChanged() {
        // 忽略内容变化，不自动重新加载
    }
}
