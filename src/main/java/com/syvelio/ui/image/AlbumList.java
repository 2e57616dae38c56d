/*
 * Shows the albums for a picker session whose settings and result callback live in the shared
 * PickerConfig.instance. onCreate styles the toolbar and status bar from that config and binds a
 * one-type adapter to BucketManager. It then asks for the storage permissions, and only after all
 * are granted does it create the AlbumLoader and start loader 0. The loader's cursor flows through
 * onLoadFinished into setCursor, which builds the albums and refreshes the list. Back cancels the
 * whole session, and the pick-done and pick-close broadcasts close the screen.
 */
package com.syvelio.ui.image;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.framework.statusbar.StatusBarHelper;

import com.syvelio.ui.broadcast.BroadcastActions;
import com.syvelio.ui.R;
import com.syvelio.ui.adapter.MultiTypeAdapter;
import com.syvelio.ui.image.config.PickerConfig;
import com.syvelio.ui.image.loader.AlbumLoader;
import com.syvelio.ui.image.manager.BucketManager;
import com.syvelio.ui.image.viewholders.AlbumsViewHolder;

public class AlbumList extends MageActivity implements LoaderManager.LoaderCallbacks
{
    private MultiTypeAdapter adapter;

    private RecyclerView recyclerView;

    private Toolbar toolbar;

    private LinearLayoutManager layoutManager;

    private AlbumLoader galleryLoader;

    /**
     * Both actions end the pick, so onReceivedBroadcast finishes this screen for either one.
     */
    private String[] broadcastActions = new String[]
            {
                BroadcastActions.ACTION_PICK_DONE,
                BroadcastActions.ACTION_PICK_CLOSE
            };

    /**
     * Passed together in one request; if any is denied the loader is never started and the list
     * stays empty.
     */
    private String[] permissions = new String[]
                    {
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"
                    };

    @Override
    public void onLoadFinished(Loader loader, Object data)
    {
        setCursor(loader, (Cursor) data);
    }

    @Override
    @RequiresApi(21)
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(this).inflate(R.layout.cjt_image_gallery_albums, null));

        // Registered before anything else, so a done or close broadcast sent while this screen is
        // in the back stack still reaches onReceivedBroadcast.
        registerBroadcastActions(broadcastActions);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Styling and title are applied only while a config exists; without one the toolbar keeps
        // its layout defaults.
        if (PickerConfig.instance != null)
        {
            toolbar.setBackgroundColor(PickerConfig.instance.getToolbarColor());
            toolbar.setTitleTextColor(PickerConfig.instance.getToolbarTextColor());

            // 更换Toolbar返回键颜色
            Drawable navigationIcon = toolbar.getNavigationIcon();
            // The icon is mutated before tinting so the colour change stays on this toolbar's copy
            // instead of the drawable state shared with other users of the same resource.
            navigationIcon = tintNavigationIcon(navigationIcon.mutate(), ColorStateList.valueOf(PickerConfig.instance.getToolbarTextColor()));
            toolbar.setNavigationIcon(navigationIcon);

            // 更换状态栏颜色
            StatusBarHelper.setColor(this, PickerConfig.instance.getStatusbarColor(), 0);

            getSupportActionBar().setTitle(R.string.cjt_image_all_galleries);
        }

        recyclerView = (RecyclerView) findViewById(R.id.galleries);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layoutManager = new LinearLayoutManager(this);

        // Every row reports view type 0, which the chain maps to AlbumsViewHolder, with
        // BucketManager's singleton as the data source that setCursor's rebuild feeds.
        adapter = new MultiTypeAdapter(this)
        {

            @Override
            public int getDataViewType(int position)
            {
                return 0;
            }
        }.bindData(BucketManager.getInstance())
                .mapViewHolder(0, AlbumsViewHolder.class)
                .finish();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Loading waits for this request because reading albums needs storage access.
        checkRuntimePermission(new PermissionRequest(permissions)
        {
            @Override
            public void onPermissionDenied(String[] deniedPermissions)
            {
                if(PickerConfig.instance != null && PickerConfig.instance.getCallback() != null)
                {
                    PickerConfig.instance.getCallback().onPermissionDenied(deniedPermissions);
                }
            }

            @Override
            public void allPermissionGranted()
            {
                // The loader object must exist before initLoader, since onCreateLoader calls
                // galleryLoader.createLoader on it.
                galleryLoader = new AlbumLoader();
                // Loader id 0 with this activity as callbacks: onCreateLoader supplies the cursor
                // loader, and onLoadFinished receives its cursor.
                getLoaderManager().initLoader(0, null, AlbumList.this);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home)
        {
            // Routes the toolbar's up arrow through the same cancel path as the hardware back key.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Wraps through DrawableCompat so the tint also applies on older platforms; callers pass a
     * mutated drawable.
     */
    public Drawable tintNavigationIcon(Drawable drawable, ColorStateList colors)
    {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, colors);
        return drawable;
    }

    @Override
    public void onReceivedBroadcast(String action, Intent content)
    {
        if(action.equals(BroadcastActions.ACTION_PICK_DONE)
                || action.equals(BroadcastActions.ACTION_PICK_CLOSE))
        {
            finish();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        return galleryLoader.createLoader(this);
    }

    @Override
    public void onLoaderReset(Loader loader)
    {}

    /**
     * Builds the album data from the cursor, then notifies the adapter so the rows are redrawn
     * from BucketManager.
     */
    public void setCursor(Loader<Cursor> loader, Cursor data)
    {
        galleryLoader.buildAlbums(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed()
    {
        // Tells the caller the pick was cancelled, then clears the config; the photo and crop
        // screens finish at once in onCreate if they later start without one.
        if(PickerConfig.instance != null && PickerConfig.instance.getCallback() != null)
        {
            PickerConfig.instance.getCallback().onCancel();
        }

        PickerConfig.instance = null;

        finish();
    }
}
