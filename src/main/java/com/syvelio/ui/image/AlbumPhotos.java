/*
 * Shows the photos of one album in a three-column grid and keeps the user's multi-selection in the
 * static SelectedItems store. onCreate closes at once if no PickerConfig is set, otherwise reads
 * the album id from the intent, titles the toolbar with that bucket's name and starts loader 0 for
 * the album's images. Loaded rows go through setCursor into ImageManager, whose singleton backs
 * the adapter, and an empty result shows an alert. Adding or removing a selection rebuilds the
 * options menu, so the done item appears only when multi-pick is allowed and something is chosen.
 * Confirming hands the selection to the config's callback, clears the config and broadcasts
 * pick-done so every picker screen closes.
 */
package com.syvelio.ui.image;

import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.dialog.DialogBuilder;
import syvelio.framework.statusbar.StatusBarHelper;
import syvelio.framework.view.decoration.GridItemDecoration;

import com.syvelio.ui.broadcast.BroadcastActions;
import com.syvelio.ui.R;
import com.syvelio.ui.adapter.MultiTypeAdapter;
import com.syvelio.ui.image.config.PickerConfig;
import com.syvelio.ui.image.loader.ImageLoader;
import com.syvelio.ui.image.manager.BucketManager;
import com.syvelio.ui.image.manager.ImageManager;
import com.syvelio.ui.image.manager.SelectedItems;
import com.syvelio.ui.image.model.ImageItem;
import com.syvelio.ui.image.viewholders.PhotosViewHolder;

public class AlbumPhotos extends MageActivity implements LoaderManager.LoaderCallbacks
{
    private MultiTypeAdapter adapter;

    private RecyclerView photosView;

    private int albumId;

    private Toolbar toolbar;

    private GridLayoutManager gridLayoutManager;

    private ImageLoader photoLoader;

    /**
     * Either action closes this screen, including the pick-done broadcast this activity sends
     * itself from confirmSelection.
     */
    String[] broadcastActions = new String[]
                    {
                        BroadcastActions.ACTION_PICK_DONE,
                        BroadcastActions.ACTION_PICK_CLOSE
                    };

    @Override
    public void onLoadFinished(Loader loader, Object data)
    {
        setCursor(loader, (Cursor) data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(this).inflate(R.layout.cjt_image_gallery_photos, null));

        registerBroadcastActions(broadcastActions);

        // Without a config the pick has ended, so the screen closes.
        if(PickerConfig.instance == null)
        {
            finish();
            return;
        }

        if(PickerConfig.instance.isUseNewResult())
        {
            // 重新选择图片，即把之前的图片清空
            SelectedItems.clear();
        }

        // Falls back to -1 when the extra is absent; the same id names the toolbar title and
        // filters the loader query.
        albumId = getIntent().getIntExtra("albumId", -1);

        String title = BucketManager.getInstance().findBucketById(albumId).getName();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (PickerConfig.instance != null)
        {
            toolbar.setBackgroundColor(PickerConfig.instance.getToolbarColor());
            toolbar.setTitleTextColor(PickerConfig.instance.getToolbarTextColor());

            // 更换Toolbar返回键颜色
            Drawable navigationIcon = toolbar.getNavigationIcon();
            navigationIcon = tintNavigationIcon(navigationIcon.mutate(), ColorStateList.valueOf(PickerConfig.instance.getToolbarTextColor()));
            toolbar.setNavigationIcon(navigationIcon);

            // 更换状态栏颜色
            StatusBarHelper.setColor(this, PickerConfig.instance.getStatusbarColor(), 0);

            getSupportActionBar().setTitle(title);
        }

        photosView = (RecyclerView) findViewById(R.id.photos);

        photosView.addItemDecoration(new GridItemDecoration(1));

        // Three columns per row.
        gridLayoutManager = new GridLayoutManager(this, 3);

        // A single view type, 0, mapped to PhotosViewHolder, fed by the ImageManager singleton.
        adapter = new MultiTypeAdapter(this)
        {

            @Override
            public int getDataViewType(int position)
            {
                return 0;
            }
        }.bindData(ImageManager.getInstance())
            .mapViewHolder(0, PhotosViewHolder.class)
            .finish();

        photosView.setAdapter(adapter);
        photosView.setLayoutManager(gridLayoutManager);

        // Created before initLoader because onCreateLoader calls photoLoader to build the cursor
        // loader.
        photoLoader = new ImageLoader();
        getLoaderManager().initLoader(0, null, this);

    }

    public Drawable tintNavigationIcon(Drawable drawable, ColorStateList colors)
    {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, colors);
        return drawable;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        else if(item.getItemId() == R.id.action_done)
        {
            confirmSelection();
        }

        return super.onOptionsItemSelected(item);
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
        // The album id is passed as a string, e.g. 42 becomes "42", and -1 becomes "-1" when no id
        // was given.
        return photoLoader.createLoader(this, "" + albumId);
    }

    @Override
    public void onLoaderReset(Loader loader)
    {

    }

    /**
     * Rebuilds the photo list in ImageManager from the cursor, refreshes the grid, and when the
     * album yields zero images shows an alert with a single confirm button.
     */
    public void setCursor(Loader<Cursor> loader, Cursor data)
    {
        photoLoader.buildImages(this, data);
        adapter.notifyDataSetChanged();

        if(ImageManager.getInstance().getDataSize() == 0)
        {
            DialogBuilder.createAlertDialog(this).setMessage(R.string.cjt_image_no_valid_image).setPositiveButton(R.string.cjt_confirm, null).show(350);
        }
        else
        {
            PickerConfig.instance.getMaxCount();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.cjt_image_picker_menu, menu);

        MenuItem item = menu.findItem(R.id.action_done);

        // The done item shows only for multi-pick with a non-empty selection: with a maximum of 9
        // and 2 chosen it is visible, with a maximum of 1 it stays hidden whatever is chosen.
        if(PickerConfig.instance != null
                && PickerConfig.instance.getMaxCount() > 1
                && SelectedItems.getCount() > 0)
        {
            item.setVisible(true);
        }
        else
        {
            item.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Delivers the whole selection to the callback, then clears the config; the pick-done
     * broadcast closes this screen and the album list through their onReceivedBroadcast.
     */
    public void confirmSelection()
    {
        if(PickerConfig.instance != null && PickerConfig.instance.getCallback() != null)
        {
            PickerConfig.instance.getCallback().onSelected(SelectedItems.getItems());
        }

        PickerConfig.instance = null;

        sendBroadcast(new Intent(BroadcastActions.ACTION_PICK_DONE));
    }

    /**
     * Hands the tapped image's path to the config's crop method; nothing happens once the config
     * is cleared.
     */
    public void selectItem(ImageItem item)
    {
        if(PickerConfig.instance != null)
        {
            PickerConfig.instance.crop(this, item.getPath());
        }
    }

    /**
     * supportInvalidateOptionsMenu makes the menu be created again, so onCreateOptionsMenu
     * recomputes the done item's visibility for the new count.
     */
    public void addSelection(ImageItem item)
    {
        SelectedItems.addItem(item);

        supportInvalidateOptionsMenu();
    }

    /**
     * Same menu refresh as addSelection, so removing the last item hides the done action.
     */
    public void removeSelection(ImageItem item)
    {
        SelectedItems.removeItem(item);
        supportInvalidateOptionsMenu();
    }

    /**
     * Unlike the album list, back here keeps the config, so the user can return to the albums and
     * keep picking. With nothing selected it just finishes; otherwise it asks first, showing the
     * count, and only the confirm button clears the selection and finishes, while cancel leaves
     * everything as it was.
     */
    @Override
    public void onBackPressed()
    {
        int selectCount = SelectedItems.getItems().size();

        if(selectCount == 0)
        {
            finish();
        }
        else
        {
            DialogBuilder.createAlertDialog(this)
                    .setMessage(String.format(getStringRes(R.string.cjt_image_select_give_up), "" + selectCount))
                    .setPositiveButton(R.string.cjt_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            SelectedItems.clear();
                            AlbumPhotos.this.finish();
                        }
                    })
                    .setNegativeButton(R.string.cjt_cancel, new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    }).show(300);
        }
    }
}
