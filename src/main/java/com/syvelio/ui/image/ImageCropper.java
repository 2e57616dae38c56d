/*
 * Crops one chosen image to the config's aspect ratio and reports it as the picker's result.
 * onCreate styles the toolbar from PickerConfig, finishes if no config is set, replaces the
 * selection with a single item for the passed path and prepares a crop file in the config's save
 * directory. The done menu item starts an asynchronous JPEG save, and the save listener then
 * rewrites the selected item's path to the saved file. It also calls the config's callback, clears
 * the config and broadcasts pick-done so the other picker screens close too.
 */
package com.syvelio.ui.image;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.statusbar.StatusBarHelper;

import com.syvelio.ui.broadcast.BroadcastActions;
import com.syvelio.ui.R;
import com.syvelio.ui.image.config.PickerConfig;
import com.syvelio.ui.image.manager.SelectedItems;
import com.syvelio.ui.image.model.ImageItem;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class ImageCropper extends MageActivity
{

    private CropImageView cropView;

    /**
     * sourceFile is the picked image; croppedFile is where the done action writes the result.
     */
    private File sourceFile, croppedFile;

    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cjt_image_cropper_custom);

        cropView = (CropImageView) findViewById(R.id.cropImageView);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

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
        }

        //设置上方标题
        setTitle(R.string.crop_image_activity_title);

        // Without a config the pick has ended, so the screen closes.
        if (PickerConfig.instance == null)
        {
            finish();
            return;
        }

        // 获取传递过来的图片地址
        String path = getIntent().getStringExtra("path");

        ImageItem imageItem = new ImageItem();
        imageItem.setPath(path);

        // The selection is reduced to exactly this one item, which the save listener later reads
        // as index 0.
        SelectedItems.clear();
        SelectedItems.addItem(imageItem);

        sourceFile = new File(imageItem.getPath());

        // Makes sure the save path is a directory: a plain file occupying that path is deleted and
        // replaced by the directory, and a missing path is created along with its parents.
        File saveDir = new File(PickerConfig.instance.getSaveDir());
        if (saveDir.exists())
        {
            if(!saveDir.isDirectory())
            {
                saveDir.delete();
                saveDir.mkdirs();
            }
        }
        else
        {
            saveDir.mkdirs();
        }

        // Named after the source in the save directory, e.g. source IMG_1.jpg gives
        // crop_IMG_1.jpg.
        croppedFile = new File(PickerConfig.instance.getSaveDir(), "crop_" + sourceFile.getName());

        initCropView();

    }

    private void initCropView()
    {
        // 设置图片裁剪范围
        cropView.setAspectRatio(Integer.valueOf(PickerConfig.instance.getCropRatio().first + ""), Integer.valueOf(PickerConfig.instance.getCropRatio().second + ""));

        // The image loads asynchronously, so the crop frame can appear before the picture is
        // shown.
        cropView.setImageUriAsync(Uri.fromFile(sourceFile));

        cropView.setOnSaveCroppedImageCompleteListener(new CropImageView.OnSaveCroppedImageCompleteListener() {
            @Override
            public void onSaveCroppedImageComplete(CropImageView view, Uri uri, Exception error)
            {
                // A failed save returns here without calling the callback or closing, so the user
                // stays on the crop screen and can try again.
                if (error != null)
                {
                    return;
                }
                // The single selected item now points at the cropped file instead of the original.
                SelectedItems.getItems().get(0).setPath(uri.getPath());

                if(PickerConfig.instance.getCallback() != null)
                {
                    PickerConfig.instance.getCallback().onSelected(SelectedItems.getItems());
                }

                // Clearing the config and broadcasting pick-done makes the album list and photo
                // screens finish through their onReceivedBroadcast.
                PickerConfig.instance = null;

                sendBroadcast(new Intent(BroadcastActions.ACTION_PICK_DONE));

                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cjt_menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The up arrow only closes this screen; no callback runs and the config stays set.
            finish();
        }
        else if (item.getItemId() == R.id.menu_item_done)
        {
            // Saves at JPEG quality 100 into croppedFile; the result arrives later in the listener
            // registered in initCropView.
            cropView.saveCroppedImageAsync(Uri.fromFile(croppedFile), Bitmap.CompressFormat.JPEG, 100);
        }
        return super.onOptionsItemSelected(item);
    }

    public Drawable tintNavigationIcon(Drawable drawable, ColorStateList colors)
    {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, colors);
        return drawable;
    }
}
