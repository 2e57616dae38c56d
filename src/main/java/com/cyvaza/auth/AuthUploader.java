/*
 * Checks a local image path, compresses the image and posts it as a multipart upload to a
 * user-center URL chosen by type, reporting to an AuthView. uploadFile does the checks, shows
 * loading, compresses and builds the URL; postUpload builds the request and maps its callbacks
 * onto view calls. Loading shown here is dismissed in the request's onFinish.
 */
package com.cyvaza.auth;

import android.app.Activity;
import android.support.annotation.NonNull;

import syvelio.mage.net.request.BaseRequest;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.callback.JsonResponseCallback;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.util.ImagePicker;
import com.cyvaza.personal.R;

import java.io.File;

public class AuthUploader
{
    /**
     * Receives every toast, loading change and result of each upload.
     */
    private AuthView view;

    public AuthUploader(@NonNull AuthView view)
    {
        this.view = view;
    }

    /**
     * Type 3 appends "upload" and type 9 appends "certificate" to USER_CENTER_URL; any other type
     * posts to the bare base URL with the generic handle name. Example: type 9 becomes
     * USER_CENTER_URL + "certificate" with handle name "上传学历照片".
     */
    public void uploadFile(Activity activity, int type, String path)
    {
        // An empty path and a missing file give the same toast and return before loading is shown,
        // so there is nothing to dismiss.
        if (PathUtils.isEmpty(path))
        {
            view.showShortToast(R.string.jy_personal_auth_upload_idcard_empty);
            return;
        }

        File file = new File(path);
        if (!file.exists())
        {
            view.showShortToast(R.string.jy_personal_auth_upload_idcard_empty);
            return;
        }

        // Shown before compression so the wait covers both compressing and uploading.
        view.showLoading();

        // The path is swapped for the compressed copy and the File rebuilt, so the compressed
        // image is what gets sent.
        path = ImagePicker.compressImage(activity, path);
        file = new File(path);

        StringBuilder builder = new StringBuilder(ApiUrls.USER_CENTER_URL);
        String handleName = "上传证件";

        if (3 == type)
        {
            builder.append("upload");
            handleName = "上传身份证";
        }
        else if (9 == type)
        {
            builder.append("certificate");
            handleName = "上传学历照片";
        }

        postUpload(activity, builder.toString(), type, file, handleName);
    }

    private void postUpload(Activity activity, String url, int type, File file, String handleName)
    {
        // The type is sent as a string form field next to the file under the part name
        // "upload_file".
        JYRequest postRequest = RequestFactory
                .postRequest()
                .setUrl(url)
                .attachActivity(activity)
                .setHandleName(handleName)
                .addParam("type", type + "")
                .addFile("upload_file", file);

        postRequest.withHandler(new JsonResponseCallback()
        {
            @Override
            public void onStart(BaseRequest request)
            {
                // Called again when the request starts, after the showLoading in uploadFile.
                view.showLoading();
            }

            @Override
            public void onSuccess(String icon, String message)
            {
                // The first string of the response is handed to the view as the upload result.
                view.onUploadSuccess(icon);
            }

            @Override
            public void onFail(int errorCode, String errorMessage)
            {
                view.onUploadError(errorCode, errorMessage);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // The loading shown in uploadFile and onStart is dismissed here, not in onSuccess
                // or onFail.
                view.dismissLoading();
            }
        });
    }
}
