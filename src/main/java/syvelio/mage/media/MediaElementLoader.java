/*
 * Bridges LoaderManager callbacks to a MediaElementCallback for media element queries.
 * onCreateLoader obtains a Loader<Cursor> from MediaLoaderFactory using the stored options,
 * onLoadFinished hands the resulting Cursor to deliverElements, which parses it into elements for
 * the callback, and onLoaderReset tells the callback its data is gone. The host activity is held
 * only weakly, and each step returns early once it has been collected.
 */
package syvelio.mage.media;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import syvelio.mage.media.callbacks.MediaElementCallback;
import syvelio.mage.media.helpers.CursorParser;
import syvelio.mage.media.helpers.MediaLoaderFactory;
import syvelio.mage.media.options.MediaElementOptions;

import java.lang.ref.WeakReference;

/**
 * 功能说明: 用于加载通过LoaderManager进行媒体元素加载的类
 */

public class MediaElementLoader implements LoaderManager.LoaderCallbacks {

    // 查询媒体元素的配置
    private MediaElementOptions options;

    // 回调接口
    private MediaElementCallback callback;

    // 寄生的activity
    private WeakReference<AppCompatActivity> activityRef;

    /**
     * Holding the activity weakly means this object does not keep it from being collected; options
     * and callback are held strongly.
     */
    public MediaElementLoader(AppCompatActivity activity, MediaElementOptions options, MediaElementCallback callback) {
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
        deliverElements(loader, (Cursor)data);
    }

    // 当LoaderManager创建时调用
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // 判断是否有宿主
        if (!isActivityAlive())
            return null;

        // 通过MediaLoaderFactory创建对应的Loader
        return MediaLoaderFactory.createElementLoader(activityRef.get(),options);
    }

    // 当LoaderManager被重置的时候调用
    @Override
    public void onLoaderReset(Loader loader) {
        // 判断是否有宿主
        if (!isActivityAlive())
            return;

        // A null callback is allowed; the reset is then simply not reported.
        if(callback != null){
            callback.onElementsReset();
        }
    }

    /*************************************************************************************
     *
     * 加载装箱
     *
     *************************************************************************************/

    // 装箱
    public void deliverElements(Loader<Cursor> loader, Cursor cursor) {
        // 判断是否有宿主
        if (!isActivityAlive())
            return;

        if(callback != null){
            // The element type from options is passed to the parser, so options must be non-null
            // here as well as when the loader is created.
            callback.onElementsLoaded(CursorParser.parseElements(options.getElementType().getValue(),cursor));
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
