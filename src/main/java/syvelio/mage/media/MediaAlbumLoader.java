/*
 * Bridges LoaderManager callbacks to a MediaAlbumCallback for album queries. onCreateLoader
 * obtains a Loader<Cursor> from MediaLoaderFactory using the stored options, onLoadFinished hands
 * the resulting Cursor to deliverAlbums, which parses it into albums for the callback, and
 * onLoaderReset tells the callback its data is gone. The host activity is held only weakly, and
 * each step returns early once it has been collected.
 */
package syvelio.mage.media;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import syvelio.mage.media.callbacks.MediaAlbumCallback;
import syvelio.mage.media.helpers.CursorParser;
import syvelio.mage.media.helpers.MediaLoaderFactory;
import syvelio.mage.media.options.MediaAlbumOptions;

import java.lang.ref.WeakReference;

/**
 * 功能说明: 相册媒体加载器
 */

public class MediaAlbumLoader implements LoaderManager.LoaderCallbacks {

    // 查询媒体元素的配置
    private MediaAlbumOptions options;

    // 回调接口
    private MediaAlbumCallback callback;

    // 寄生的activity
    private WeakReference<AppCompatActivity> activityRef;

    /**
     * Holding the activity weakly means this object does not keep it from being collected; options
     * and callback are held strongly.
     */
    public MediaAlbumLoader(AppCompatActivity activity, MediaAlbumOptions options, MediaAlbumCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.options = options;
        this.callback = callback;
    }

    /*************************************************************************************
     *
     * LoaderManager的回调方法
     *
     *************************************************************************************/

    // 当LoaderManager加载完成时调用
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The cast relies on the loader returned from onCreateLoader producing a Cursor.
        deliverAlbums(loader, (Cursor)data);
    }

    // 当LoaderManager创建时调用
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // 判断是否有宿主
        if (!isActivityAlive())
            return null;

        // 通过MediaLoaderFactory创建对应的Loader
        return MediaLoaderFactory.createAlbumLoader(activityRef.get(),options);
    }

    // 当LoaderManager被重置的时候调用
    @Override
    public void onLoaderReset(Loader loader) {
        // 判断是否有宿主
        if (!isActivityAlive())
            return;

        // A null callback is allowed; the reset is then simply not reported.
        if(callback != null){
            callback.onAlbumsReset();
        }
    }

    /*************************************************************************************
     *
     * 加载装箱
     *
     *************************************************************************************/

    // 装箱
    public void deliverAlbums(Loader<Cursor> loader, Cursor cursor) {
        // 判断是否有宿主
        if (!isActivityAlive())
            return;

        if(callback != null){
            // CursorParser parses the cursor into albums; with a null callback the cursor is left
            // unparsed and the results are dropped.
            callback.onAlbumsLoaded(CursorParser.parseAlbums(cursor));
        }
    }

    /**
     * 判断寄生的activity是否还在
     */
    private boolean isActivityAlive(){
        // Becomes false only once the activity has been garbage-collected; a still-referenced
        // activity that is finishing still counts as alive.
        return (activityRef.get() != null);
    }
}
