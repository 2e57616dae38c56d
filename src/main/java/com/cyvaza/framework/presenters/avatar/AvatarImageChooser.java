/*
 * Lets the user get one avatar image, either by taking a photo or from the gallery, and hands its
 * file path to an ImageSelectListener. showOptions shows a dialog built from a string-array
 * resource. Item 0 starts the camera flow and item 1 the gallery flow, each after clearing
 * SelectedItems. Both flows configure the picker the same way: at most one image, jpeg/jpg/png
 * expected, gif ignored, cropping on. Each flow reports the first selected item's path on success,
 * or a localized failure message when the list comes back empty.
 */
package com.cyvaza.framework.presenters.avatar;

import android.content.DialogInterface;
import android.graphics.Color;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.dialog.DialogBuilder;
import syvelio.mage.log.MageLog;

import com.syvelio.ui.image.callback.PickCallback;
import com.syvelio.ui.image.config.PickerConfig;
import com.syvelio.ui.image.model.ImageItem;
import com.syvelio.ui.image.manager.SelectedItems;
import com.cyvaza.framework.R;
import com.cyvaza.framework.callback.ImageSelectListener;

import java.util.ArrayList;

/**
 * 图片选择器
 */

public class AvatarImageChooser {

    /**
     * Supplies the resources and colors and also hosts both the dialog and the picker.
     */
    private MageActivity activity;
    /**
     * Each onSelected callback calls exactly one of onImageSelected or onSelectFailed on it.
     * Cancellation and permission denial are only logged and never reach it.
     */
    private ImageSelectListener listener;

    public AvatarImageChooser(MageActivity activity, ImageSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    //显示图片选择选项的对话框
    public void showOptions() {
        // The order of this array must match the switch below: index 0 is the camera and index 1
        // is the gallery.
        String[] items = activity.getResources().getStringArray(R.array.jy_select_image_option);

        DialogBuilder.with(activity)
                .setTitle(R.string.jy_upload_avatar)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Indexes other than 0 and 1 fall through the switch and do nothing, so
                        // extra array entries would have no action.
                        switch (i) {
                            case 0:
                                // SelectedItems is cleared through a static call before each flow,
                                // so a selection from an earlier pick does not carry over.
                                SelectedItems.clear();
                                pickFromCamera();
                                break;
                            case 1:
                                SelectedItems.clear();
                                pickFromGallery();
                                break;
                        }

                    }
                }).show();
    }

    //从相机获取图片
    private void pickFromCamera() {
        // The max count of 1 matches onSelected, which reads only item 0.
        PickerConfig.create()
                .setMaxCount(1)
                .setHintIgnore(false)
                .setToolbarColor(activity.getResources().getColor(R.color.primary))
                .setToolbarTextColor(Color.WHITE)
                .setStatusbarColor(activity.getResources().getColor(R.color.colorPrimaryDark))
                .setStatusbarTextColor(activity.getResources().getColor(R.color.colorAccent))
                .setExpectFileTypes(new String[]{"jpeg","jpg","png"})
                .setIgnoreTypes(new String[]{"gif"})
                .setNeedCrop(true)
                .capture(activity, new PickCallback() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        // Cancel is only logged, and the listener is not told.
                        MageLog.infoWithTag("MIP", "CJ_ImagePicker: onCancel()");
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        super.onPermissionDenied(deniedPermissions);
                        // Permission denial is also only logged; the denied list is not used
                        // beyond the super call.
                        MageLog.infoWithTag("MIP", "CJ_ImagePicker: onPermissionDenied()");
                    }

                    @Override
                    public void onSelected(ArrayList<ImageItem> items) {
                        super.onSelected(items);

                        // A null or empty list counts as a failed pick and is reported with the
                        // jy_get_photo_fail string.
                        if (items != null && items.size() > 0) {
                            MageLog.infoWithTag("MIP", "CJ_ImagePicker: onResult()-->size = " + items.size());

                            // Only the first item's path is passed on.
                            listener.onImageSelected(
                                    items.get(0).getPath()
                            );

                        } else {
                            listener.onSelectFailed(
                                    activity.getStringRes(R.string.jy_get_photo_fail)
                            );
                        }
                    }

                }, false);
    }

    //从图库获取图片
    private void pickFromGallery() {

        // Uses the same configuration as the camera flow, but pick opens the gallery. Any change
        // to file types, colors or crop settings has to be made in both places to keep the two
        // flows alike.
        PickerConfig.create()
                .setMaxCount(1)
                .setHintIgnore(false)
                .setToolbarColor(activity.getResources().getColor(R.color.primary))
                .setToolbarTextColor(Color.WHITE)
                .setStatusbarColor(activity.getResources().getColor(R.color.colorPrimaryDark))
                .setStatusbarTextColor(activity.getResources().getColor(R.color.colorAccent))
                .setExpectFileTypes(new String[]{"jpeg","jpg","png"})
                .setIgnoreTypes(new String[]{"gif"})
                .setNeedCrop(true)
                .pick(activity, new PickCallback() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        MageLog.infoWithTag("MIP", "CJ_ImagePicker: onCancel()");
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {
                        super.onPermissionDenied(deniedPermissions);
                        MageLog.infoWithTag("MIP", "CJ_ImagePicker: onPermissionDenied()");
                    }

                    @Override
                    public void onSelected(ArrayList<ImageItem> items) {
                        super.onSelected(items);

                        // Applies the same null-or-empty check as the camera flow, with the same
                        // failure string.
                        if (items != null && items.size() > 0) {
                            MageLog.infoWithTag("MIP", "CJ_ImagePicker: onResult()-->size = " + items.size());

                            listener.onImageSelected(
                                    items.get(0).getPath()
                            );

                        } else {
                            listener.onSelectFailed(
                                    activity.getStringRes(R.string.jy_get_photo_fail)
                            );
                        }
                    }
                });
    }

}
