package syvelio.mage.media.helpers;

import android.database.Cursor;

import syvelio.mage.media.models.MediaElement;
import syvelio.mage.media.types.MediaElementType;

import java.util.ArrayList;

/**
 * 把MediaStore的查询结果转换成相册和媒体文件
 */
public class CursorParser {

    public static ArrayList<MediaElementType> parseAlbums(Cursor cursor) {
        ArrayList<MediaElementType> albums = new ArrayList<>();
        if (cursor == null || !cursor.moveToFirst())
            return albums;
        do {
            albums.add(new MediaElementType(
                    cursor.getString(cursor.getColumnIndex("bucket_id")),
                    cursor.getString(cursor.getColumnIndex("bucket_display_name")),
                    cursor.getString(cursor.getColumnIndex("_data")),
                    cursor.getInt(cursor.getColumnIndex("count")),
                    0));
        } while (cursor.moveToNext());
        return albums;
    }

    /**
     * @param mediaType 只保留该媒体类型，0表示不限
     */
    public static ArrayList<MediaElement> parseElements(int mediaType, Cursor cursor) {
        ArrayList<MediaElement> elements = new ArrayList<>();
        if (cursor == null || !cursor.moveToFirst())
            return elements;
        do {
            if (mediaType != 0 && cursor.getInt(cursor.getColumnIndex("media_type")) != mediaType)
                continue;
            elements.add(new MediaElement(
                    cursor.getLong(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("bucket_id")),
                    cursor.getString(cursor.getColumnIndex("_data")),
                    cursor.getString(cursor.getColumnIndex("mime_type")),
                    cursor.getLong(cursor.getColumnIndex("duration"))));
        } while (cursor.moveToNext());
        return elements;
    }
}
