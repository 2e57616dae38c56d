/*
 * Lets the user pick one image, previews it and submits it through AuthUploader with type 9.
 * Submit stays disabled until an image is picked. On success it toasts, sends the education upload
 * broadcast that AuthActivity listens for, and finishes; on error it shows the message and stays
 * open.
 */
package com.cyvaza.auth.edu;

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

import syvelio.framework.statusbar.StatusBarHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syvelio.ui.image.callback.PickCallback;
import com.syvelio.ui.image.model.ImageItem;
import com.cyvaza.auth.AuthUploader;
import com.cyvaza.auth.AuthView;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.util.ImagePicker;
import com.cyvaza.framework.util.ToastHelper;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.personal.R;

import java.util.ArrayList;

public class EducationAuthActivity extends BaseActivity implements View.OnClickListener, AuthView
{
    private ImageView bkgImage;
    private Button submitButton;
    /**
     * Created in onCreate with this activity as its AuthView, so upload callbacks come back here.
     */
    AuthUploader uploader;
    /**
     * Null until a pick succeeds; set only from the first selected item.
     */
    String imagePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        StatusBarHelper.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_education);
        uploader = new AuthUploader(this);
        initViews();
    }

    private void initViews()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        // Same toolbar offset as AuthActivity: on API 19 and up the toolbar is moved below the
        // translucent status bar.
        if (Build.VERSION.SDK_INT >= 19)
        {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
            lp.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
            toolbar.setLayoutParams(lp);
        }

        ToolbarHelper.setupToolbarTitle(this, toolbar, getString(R.string.jy_personal_auth_education));

        bkgImage = (ImageView) findViewById(R.id.iv_upload_bkg);
        bkgImage.setOnClickListener(this);

        ((ImageView) findViewById(R.id.iv_upload_add)).setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.btn_submit);
        // Disabled so the button cannot send a null path before a picture is chosen.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_upload_bkg || v.getId() == R.id.iv_upload_add)
        {
            // The background image and the add icon both open the picker.
            ImagePicker.showPickDialog(this, "", new PickCallback()
            {
                @Override
                public void onSelected(ArrayList<ImageItem> items)
                {
                    super.onSelected(items);
                    // A null or empty selection is ignored, keeping any earlier path and the
                    // button state.
                    if (items == null || items.size() <= 0)
                        return;

                    imagePath = items.get(0).getPath();

                    // Padding is cleared so the chosen image fills the view.
                    bkgImage.setPadding(0, 0, 0, 0);
                    // Memory and disk caching are off, so each load reads the file itself rather
                    // than a cached copy.
                    Glide.with(EducationAuthActivity.this)
                            .load(imagePath)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .crossFade()
                            .into(bkgImage);
                    submitButton.setEnabled(true);
                }

                @Override
                public void onPermissionDenied(String[] deniedPermissions)
                {
                    super.onPermissionDenied(deniedPermissions);
                    // Only a toast; the path and button are left unchanged.
                    ToastHelper.showToastRes(R.string.jy_permission_denied);
                }
            });
        }
        else if (v.getId() == R.id.btn_submit)
        {
            // Type 9 makes AuthUploader post to the "certificate" URL.
            uploader.uploadFile(EducationAuthActivity.this, 9, imagePath);
        }
    }

    @Override
    public void onUploadSuccess(String msg)
    {
        showShortToast(R.string.jy_personal_auth_upload_idcard_success);
        // Sent before finish so AuthActivity marks education status 1 and saves the session.
        sendLocalBroadcast(new Intent("com.cyvaza.action.auth.education.upload"));
        finish();
    }

    @Override
    public void onUploadError(int errorCode, String errorMsg)
    {
        // The error code is ignored; only the message is shown and the screen stays open for a
        // retry.
        showShortToast(errorMsg);
    }
}
