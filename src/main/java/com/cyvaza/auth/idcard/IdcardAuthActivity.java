/*
 * Takes a photo of an ID card with the in-app camera and uploads it through AuthUploader. Tapping
 * either upload image checks camera permission and then starts CameraActivity for a result. The
 * returned file path is stored, shown as a preview, and only then is submit enabled. Submitting
 * passes that path to the uploader. Its success callback shows a toast, sends a local broadcast
 * and closes the screen.
 */
package com.cyvaza.auth.idcard;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyvaza.auth.AuthUploader;
import com.cyvaza.auth.AuthView;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.camera.CameraActivity;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.personal.R;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.framework.statusbar.StatusBarHelper;

public class IdcardAuthActivity extends BaseActivity implements View.OnClickListener, AuthView {

    AuthUploader presenter;

    private ImageView uploadBackground;
    private Button submitButton;

    /**
     * Set only from the camera result and null until a picture comes back, which is why submit
     * starts disabled.
     */
    String picturePath;

    UserInfo userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is made translucent before super.onCreate. initViews then pushes the
        // toolbar down by the status-bar height so the toolbar does not sit beneath it.
        StatusBarHelper.makeTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_idcard);

        presenter = new AuthUploader(this);

        userInfo = UserSession.getUserInfo();

        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        // The margin is added only from KitKat on. The cast requires the toolbar's parent to be a
        // ConstraintLayout; otherwise it throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }

        ToolbarHelper.setupToolbarTitle(this, toolbar, getString(R.string.jy_personal_auth_idcard));

        uploadBackground = (ImageView) findViewById(R.id.iv_upload_bkg);
        uploadBackground.setOnClickListener(this);

        ImageView uploadAdd = (ImageView) findViewById(R.id.iv_upload_add);
        uploadAdd.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.btn_submit);
        // Submit stays disabled until onActivityResult stores a picture path, so the button never
        // calls uploadFile before a path exists.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both the background image and the add icon open the camera, so the whole upload area is
        // tappable.
        if (v.getId() == R.id.iv_upload_bkg || v.getId() == R.id.iv_upload_add) {
            openCamera();
        } else if (v.getId() == R.id.btn_submit) {
            // The 3 is passed unchanged to AuthUploader together with the stored picture path.
            presenter.uploadFile(this, 3, picturePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2003 matches the request code used in openCamera. A result counts only when the camera
        // returns result code 2002 with an intent; otherwise the path, preview and button all stay
        // as they were.
        if (requestCode == 2003 && resultCode == 2002 && data != null) {
            picturePath = data.getStringExtra("picture_path");
            // 载入图片
            uploadBackground.setPadding(0, 0, 0, 0);
            // Memory and disk caching are both skipped, so each load reads the file at picturePath
            // again. A retake saved to the same path therefore shows the new image.
            Glide.with(this)
                    .load(picturePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .crossFade()
                    .into(uploadBackground);
            submitButton.setEnabled(true);
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // If the permission is granted, the camera screen starts with request code 2003. If it is
        // denied, only a toast appears.
        PermissionRequest request = new PermissionRequest(new String[]{Manifest.permission.CAMERA}) {
            @Override
            public void onPermissionDenied(String[] strings) {
                showShortToast("权限被拒绝");
            }

            @Override
            public void allPermissionGranted() {
                Intent intent = new Intent(IdcardAuthActivity.this, CameraActivity.class);
                startActivityForResult(intent, 2003);
            }
        };
        // A denial leaves this screen open, so the user can tap again to ask for permission once
        // more.
        request.setClosePageWhenDenied(false);
        checkRuntimePermission(request);
    }

    @Override
    public void onUploadSuccess(String message) {
        showShortToast(R.string.jy_personal_auth_upload_idcard_success);

        // This action string announces that the upload finished, and it is sent before the screen
        // closes.
        Intent intent = new Intent("com.cyvaza.action.auth.idcard.upload");
        sendLocalBroadcast(intent);

        finish();
    }

    @Override
    public void onUploadError(int errorCode, String message) {
        // Errors show the uploader's message and leave the screen open with the picture kept, so
        // submit can be retried.
        showShortToast(message);
    }
}
