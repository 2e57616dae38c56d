/*
 * Offers a two-option dialog for choosing a single image and opens the image picker in one of two
 * modes: option 0 runs capture and option 1 runs pick. Both paths share one configuration: at most
 * one image, only jpeg, jpg and png expected, gif ignored, and toolbar and status bar colors taken
 * from the theme's color resources. compressImage works on its own, re-encoding a file at quality
 * 100 with Compressor and returning the new file's path.
 */
package com.cyvaza.framework.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.dialog.DialogBuilder;

import com.syvelio.ui.image.callback.PickCallback;
import com.syvelio.ui.image.config.PickerConfig;
import com.syvelio.ui.image.manager.SelectedItems;
import com.cyvaza.framework.R;

import java.io.File;

public class ImagePicker {
    public static void showPickDialog(final MageActivity activity, String title, final PickCallback callback) {
        // The dialog lists the entries of R.array.jy_select_image_option in order; only indexes 0
        // and 1 act, so any further entry does nothing here.
        String[] options = activity.getResources().getStringArray(R.array.jy_select_image_option);

        DialogBuilder.with(activity)
                .setTitle(title)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The selection store is cleared first, so each run starts with no
                                // items selected.
                                SelectedItems.clear();
                                pickImage(activity, callback);
                                break;

                            case 1:
                                SelectedItems.clear();
                                pickImageWithType(activity, 1, callback);
                                break;
                        }
                    }
                })
                .show();
    }

    public static void pickImage(MageActivity activity, PickCallback callback) {
        PickerConfig.create()
                .setMaxCount(1)
                .setHintIgnore(false)
                .setToolbarColor(activity.getResources().getColor(R.color.colorPrimary))
                .setToolbarTextColor(Color.WHITE)
                .setStatusbarColor(activity.getResources().getColor(R.color.colorPrimaryDark))
                .setStatusbarTextColor(activity.getResources().getColor(R.color.colorAccent))
                .setExpectFileTypes(new String[]{"jpeg", "jpg", "png"})
                .setIgnoreTypes(new String[]{"gif"})
                .capture(activity, callback, false);
    }

    public static void pickImageWithType(MageActivity activity, int type, PickCallback callback) {
        PickerConfig.create()
                .setMaxCount(1)
                .setHintIgnore(false)
                .setToolbarColor(activity.getResources().getColor(R.color.colorPrimary))
                .setToolbarTextColor(Color.WHITE)
                .setStatusbarColor(activity.getResources().getColor(R.color.colorPrimaryDark))
                .setStatusbarTextColor(activity.getResources().getColor(R.color.colorAccent))
                .setExpectFileTypes(new String[]{"jpeg", "jpg", "png"})
                .setIgnoreTypes(new String[]{"gif"})
                .pick(activity, callback);
    }

    public static String compressImage(Context context, String path) {
        File src = new File(path);

        // Quality 100 keeps full encoding quality, and any exception from Compressor reaches the
        // caller because nothing is caught here.
        File dst = new id.zelory.compressor.Compressor.Builder(context)
                .setQuality(100)
                .build()
                .compressToFile(src);

        return dst.getPath();
    }
}
