/*
 * Lets the user choose one avatar image from a dialog, compresses it and uploads it, reporting
 * results to a PhotoUploadView. showPickerOptions lists the options and clears the shared
 * SelectedItems before starting either flow. Dialog index 0 runs openGalleryPicker, which calls
 * capture. Index 1 runs openCameraPicker, which calls pick. Both flows accept at most one jpeg,
 * jpg or png image and pass its path to uploadAvatar. An empty result goes to the callback's
 * onError. uploadAvatar compresses the file, then builds an UploadPhotoPresenter from the
 * fragment, falling back to the activity only when there is no fragment.
 */
package com.cyvaza.social;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.dialog.DialogBuilder;
import syvelio.framework.fragment.MageFragment;
import syvelio.mage.log.MageLog;

import com.syvelio.ui.image.callback.PickCallback;
import com.syvelio.ui.image.config.PickerConfig;
import com.syvelio.ui.image.manager.SelectedItems;
import com.syvelio.ui.image.model.ImageItem;
import com.cyvaza.framework.callback.PhotoUploadView;
import com.cyvaza.framework.presenters.user.UploadPhotoPresenter;
import com.cyvaza.personal.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 头像选取器
 */

public class AvatarPicker {

    private Context context;

    private MageActivity activity;

    private MageFragment fragment;

    private PhotoUploadView callback;

    public AvatarPicker(MageFragment fragment, PhotoUploadView callback) {
        this.fragment = fragment;
        // The context is captured once here and later used for resources, the dialog and the
        // compressor.
        this.context = fragment.getContext();
        this.callback = callback;
    }

    public void showPickerOptions() {
        // 弹出选择头像对话框
        String[] options = context.getResources().getStringArray(R.array.jy_select_image_option);
        DialogBuilder.with(context).setTitle(R.string.jy_upload_photo)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only indices 0 and 1 are handled. Any other item just closes the dialog
                        // without doing anything.
                        switch (which) {
                            case 0:
                                // Each pick clears the shared selection first, so a previous
                                // pick's images cannot carry over into this single-image
                                // selection.
                                SelectedItems.clear();
                                openGalleryPicker();
                                break;
                            case 1:
                                SelectedItems.clear();
                                openCameraPicker();
                                break;
                        }
                    }
                }).show();
    }


    private void openGalleryPicker() {

        PickerConfig.create()
                .setMaxCount(1)
                .setHintIgnore(false)
                .setToolbarColor(context.getResources().getColor(R.color.primary))
                .setToolbarTextColor(Color.WHITE)
                .setStatusbarColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .setStatusbarTextColor(context.getResources().getColor(R.color.colorAccent))
                .setExpectFileTypes(new String[]{"jpeg", "jpg", "png"})
                .setIgnoreTypes(new String[]{"gif"})
                .capture((MageActivity) fragment.getActivity(), new PickCallback() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        MageLog.log("MIP", "CJ_ImagePicker: onCancel()");
                    }

                    @Override
                    public void onPermissionDenied(String[] notGrantedPermissions) {
                        super.onPermissionDenied(notGrantedPermissions);
                        MageLog.log("MIP", "CJ_ImagePicker: onPermissionDenied()");
                    }

                    @Override
                    public void onSelected(ArrayList<ImageItem> imageList) {
                        super.onSelected(imageList);
                        // The list is checked for both null and empty. Either case reports the
                        // "get photo failed" string instead of uploading.
                        if (null != imageList && imageList.size() > 0) {

                            MageLog.log("MIP", "CJ_ImagePicker: onResult()-->size = " + imageList.size());
                            uploadAvatar(imageList.get(0).getPath());
                        } else {
                            callback.onError(fragment.getString(R.string.jy_get_photo_fail));
                        }
                    }
                }, false);
    }

    private void openCameraPicker() {

        PickerConfig.create()
                .setMaxCount(1)
                .setHintIgnore(false)
                .setToolbarColor(context.getResources().getColor(R.color.primary))
                .setToolbarTextColor(Color.WHITE)
                .setStatusbarColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .setStatusbarTextColor(context.getResources().getColor(R.color.colorAccent))
                .setExpectFileTypes(new String[]{"jpeg", "jpg", "png"})
                .setIgnoreTypes(new String[]{"gif"})
                .pick(fragment.getActivity(), new PickCallback() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        MageLog.log("MIP", "CJ_ImagePicker: onCancel()");
                    }

                    @Override
                    public void onPermissionDenied(String[] notGrantedPermissions) {
                        super.onPermissionDenied(notGrantedPermissions);
                        MageLog.log("MIP", "CJ_ImagePicker: onPermissionDenied()");
                    }

                    @Override
                    public void onSelected(ArrayList<ImageItem> imageList) {
                        super.onSelected(imageList);
                        // The size is logged before the check, with a null guard so that logging
                        // cannot throw.
                        MageLog.log("MIP", "CJ_ImagePicker: onResult()-->size = " + (null != imageList ? imageList.size() : 0));
                        if (null != imageList && imageList.size() > 0) {
                            MageLog.log("MIP", "CJ_ImagePicker: onResult()-->size = " + imageList.size());
                            uploadAvatar(imageList.get(0).getPath());

                        } else {
                            callback.onError(fragment.getString(R.string.jy_get_photo_fail));
                        }
                    }
                });
    }

    /**
     * 上传头像
     *
     * @param photoPath 实际照片地址
     */
    public void uploadAvatar(String photoPath) {
        MageLog.log("compressPath=====" + photoPath);
        // The compressed copy's path replaces the original, so the file that gets uploaded is
        // always the compressed one.
        String compressPath = compressImage(photoPath);
        MageLog.log("compressPath=====" + compressPath);
        // The fragment takes priority. The activity branch is reached only when fragment is null.
        if (fragment != null) {
            new UploadPhotoPresenter(fragment, callback).upload(new File(compressPath));
        } else if (activity != null) {
            new UploadPhotoPresenter(activity, callback).upload(new File(compressPath));
        }
    }

    private String compressImage(String filepath) {
        // The quality is set to 100, and the File that compressToFile returns is the one whose
        // path is handed back for upload.
        File file = new id.zelory.compressor.Compressor.Builder(context)
                .setQuality(100)
                .build()
                .compressToFile(new File(filepath));
        return file.getPath();
    }

}
