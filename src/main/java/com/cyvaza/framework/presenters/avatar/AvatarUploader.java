/*
 * Sends one image file to the user-center upload URL as the new avatar and applies the result
 * locally. The request is created in the constructor, already bound to the host activity or
 * fragment. upload then adds the uid, type "2", the token and the file before sending. When the
 * server returns a URL, the session's user JSON is updated and reparsed, an avatar-change event
 * carrying the URL is posted on EventBus, and the view is told of success. A failure or an expired
 * token only produces a toast.
 */
package com.cyvaza.framework.presenters.avatar;

import android.content.Context;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.R;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.callback.AvatarUploadView;
import com.cyvaza.framework.callback2.UrlCallback;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.framework.util.UserInfoParser;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 头像上传器，专门负责向服务器提交头像图片
 */


public class AvatarUploader {

    /**
     * Built once per uploader; AvatarUploadPresenter makes a new uploader for every upload, so
     * each request carries one file.
     */
    private JYRequest request;
    private Context context;
    private AvatarUploadView view;

    public AvatarUploader(MageActivity activity, AvatarUploadView callback) {
        this.view = callback;
        this.context = activity;
        // The description and URL are set here, so upload only has to add the per-upload
        // parameters.
        this.request = RequestFactory.uploadRequest()
                .setRequestDesc("上传头像")
                .setUrl(ApiUrls.UCENTER_UPLOAD_URL)
                .bindActivity(activity);
    }

    public AvatarUploader(MageFragment fragment, AvatarUploadView callback) {
        this.view = callback;
        this.context = fragment.getContext();
        this.request = RequestFactory.uploadRequest()
                .setRequestDesc("上传头像")
                .setUrl(ApiUrls.UCENTER_UPLOAD_URL)
                .bindFragment(fragment);
    }

    public void upload(File file) {
        uploadRequest(file);
    }

    private void uploadRequest(File file) {

        // The token comes from AppPrefs, while the uid comes from UserSession.
        request
                .addParam("uid", UserSession.getUserId())
                .addParam("type", "2")
                .addParam("token", AppPrefs.getToken())
                .addFile("upload_file", file)
                .send(new UrlCallback() {

                    @Override
                    public void onRequestStart(JYRequest call) {
                        super.onRequestStart(call);
                        // Loading is shown when the request starts and dismissed in
                        // onRequestFinished.
                        view.showLoading();
                    }

                    @Override
                    public void onRequestFinished() {
                        super.onRequestFinished();
                        view.dismissLoading();
                    }

                    @Override
                    public void onUrlLoaded(String url, String first_pic) {

                        JSONObject jsonObject;

                        //更新本地Session的头像信息
                        UserInfo du = UserSession.getUserInfo();
                        try {
                            // userJson holds a JSON object. Empty text starts a fresh one;
                            // otherwise the existing keys are kept and updated.
                            if (PathUtils.isEmpty(du.userJson))
                                jsonObject = new JSONObject();
                            else
                                jsonObject = new JSONObject(du.userJson);

                            // put replaces any existing value under the same key, so repeated
                            // uploads overwrite these entries. The whole JSON is then reparsed
                            // into a new UserInfo for the session.
                            jsonObject.put(String.valueOf(221), url);
                            jsonObject.put(String.valueOf(115), 1);
                            UserSession.setUserInfo(
                                    UserInfoParser.parseUserInfo(du, jsonObject.toString())
                            );

                        } catch (JSONException e) {
                            // If userJson is not valid JSON, the session is left unchanged, but the
                            // event and callbacks below still fire.
                            e.printStackTrace();
                        }

                        //发布头像改变事件
                        EventBus.getDefault().post(url, "com.cyvaza.re.change.avatar");

                        // first_pic is shown as toast text and also passed to
                        // onUploadAvatarSuccess.
                        view.showShortToast(first_pic);
                        view.onUploadAvatarSuccess(first_pic);


                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure the message is only toasted, and onUploadAvatarSuccess is not
                        // called.
                        view.showShortToast(msg);
                    }

                    @Override
                    public void checkTokenExpired(String msg) {
                        // An expired token shows a fixed failure string rather than the message,
                        // and the super method is not called.
                        view.showShortToast(R.string.jy_upload_avatar_failed);
                    }

                });
    }

}
