/*
 * Coordinates an avatar change for either an activity or a fragment. chooseAvatar opens an
 * AvatarImageChooser, which calls back into this presenter as its ImageSelectListener. A selected
 * path is compressed with Compressor, and the compressed file goes to a new AvatarUploader bound
 * to the same host. A failed selection only becomes a short toast through the view. Which of
 * activity or fragment is set depends on the constructor used.
 */
package com.cyvaza.framework.presenters.avatar;

import android.content.Context;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;
import syvelio.mage.log.MageLog;

import com.cyvaza.framework.callback.AvatarUploadView;
import com.cyvaza.framework.callback.ImageSelectListener;

import java.io.File;

/**
 * 上传头像的Presenter,负责选择和压缩图片
 */


public class AvatarUploadPresenter implements ImageSelectListener {

    private MageActivity activity;
    private MageFragment fragment;
    private Context context;
    private AvatarUploadView callback;
    private AvatarImageChooser chooser;
    private AvatarUploader uploader;

    public AvatarUploadPresenter(MageActivity activity, AvatarUploadView callback) {
        this.activity = activity;
        this.context = activity;
        this.callback = callback;
    }

    public AvatarUploadPresenter(MageFragment fragment, AvatarUploadView callback) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.callback = callback;
    }

    //选择图片
    public void chooseAvatar() {
        if (activity != null)
            chooser = new AvatarImageChooser(activity, this);
        else if (fragment != null) {
            // In fragment mode the chooser is hosted by the fragment's activity, cast to
            // MageActivity.
            chooser = new AvatarImageChooser((MageActivity) fragment.getActivity(), this);
        }

        chooser.showOptions();
    }

    @Override
    public void onImageSelected(String filePath) {
        compressAndUpload(filePath);
    }

    @Override
    public void onSelectFailed(String msg) {
        callback.showShortToast(msg);
    }

    //压缩并请求上传图片
    private void compressAndUpload(final String filePath) {

        MageLog.info("filePath=====" + filePath);

        String compressedFilePath = "";

        if (activity != null) {
            compressedFilePath = compressImage(activity, filePath);
            // A new uploader is created for each upload, bound to the same host as this presenter.
            uploader = new AvatarUploader(activity, callback);
        } else if (fragment != null) {
            compressedFilePath = compressImage(fragment.getContext(), filePath);
            uploader = new AvatarUploader(fragment, callback);
        }

        MageLog.info("compressPath=====" + compressedFilePath);

        File file = new File(compressedFilePath);

        uploader.upload(file);

    }

    private String compressImage(Context context, String filePath) {
        // compressToFile writes a separate compressed file, and its path, not the picked file's
        // path, is what gets uploaded.
        return new id.zelory.compressor.Compressor.Builder(context)
                .setQuality(100)
                .build()
                .compressToFile(new File(filePath))
                .getPath();
    }

}
