/*
 * Settings screen with entries for the about page, feedback and logout. onCreate inflates the
 * layout, and initViews wires all three views to this activity's single onClick, which either
 * opens a page or shows the logout choice dialog. Picking a dialog item sends a logout request. On
 * success, token expiry or server error, it sends one of two local broadcasts, chosen by whether
 * the account record is to be cleared, and then finishes the screen.
 */
package com.cyvaza.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import syvelio.framework.dialog.DialogBuilder;
import syvelio.mage.jump.builder.JumpFactory;
import syvelio.mage.net.request.BaseRequest;

import com.cyvaza.about.AboutActivity;
import com.cyvaza.feedback.FeedbackActivity;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.personal.R;

/**
 * 页面描述：设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 页面的View
     */
    private TextView tvAbout;
    private TextView tvFeedBack;
    private Button btnLogout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initViews has to run after setContentView, because findViewById searches the layout that
        // call inflated.
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setupToolbarTitle(this, toolbar, getString(R.string.jy_setting));

        tvAbout = (TextView) findViewById(R.id.tv_about);
        tvAbout.setOnClickListener(this);
        tvFeedBack = (TextView) findViewById(R.id.tv_feed_back);
        tvFeedBack.setOnClickListener(this);
        btnLogout = (Button) findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. Only the three views registered in initViews arrive here,
        // and any other id matches no branch and is ignored.
        if (v.getId() == R.id.tv_about) {
            JumpFactory.of(AboutActivity.class).jump(this);
        } else if (v.getId() == R.id.tv_feed_back) {
            JumpFactory.of(FeedbackActivity.class).jump(this);
        } else if (v.getId() == R.id.btn_logout) {
            showLogoutDialog();
        }
    }

    /**
     * 显示退出弹窗
     */
    private void showLogoutDialog() {
        // Item order is the contract with the click handler. Index 0 is plain exit and index 1 is
        // exit with account clearing, so which == 1 selects clearing. Swapping the two strings
        // would invert the choice.
        String[] items = {getStringRes(R.string.jy_framework_exit_confirm_exit), getStringRes(R.string.jy_framework_exit_confirm_clear_account)};
        DialogBuilder.createListDialog(this)
                .setTitle(R.string.jjy_setting_logout_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout(which == 1);
                    }
                })
                .show();
    }

    /**
     * 退出请求
     *
     * @param clearAccount 是否清除记录
     */
    private void logout(final boolean clearAccount) {
        // Logging out locally does not depend on the server's answer. Success, token expiry and
        // server error all end in sendLogoutBroadcast, and the last two first let the base handler
        // do its own work through super.
        JYRequest request = RequestFactory.postRequest().setUrl(ApiUrls.REG_LOGIN_URL + "loginOut");
        request.attachActivity(this)
                .setRequestDesc("退出登录")
                .withHandler(new ResponseHandler() {
                    @Override
                    public void onSuccess(BaseRequest r, String response) {
                        sendLogoutBroadcast(clearAccount);
                    }

                    @Override
                    public void onTokenExpired(String message) {
                        super.onTokenExpired(message);
                        sendLogoutBroadcast(clearAccount);
                    }

                    @Override
                    public void onServerError(int errorCode, String message) {
                        super.onServerError(errorCode, message);
                        sendLogoutBroadcast(clearAccount);
                    }
                });
    }

    /**
     * 发送退出Activity广播，关闭本页面
     *
     * @param clearAccount 是否清除记录
     */
    private void sendLogoutBroadcast(boolean clearAccount) {
        // Clearing is signalled only by the action name. Exactly one of the two intents is sent,
        // and the page finishes in both cases.
        if (clearAccount) {
            sendLocalBroadcast(new Intent("com.cyvaza.logout.clear"));
        } else {
            sendLocalBroadcast(new Intent("com.cyvaza.logout"));
        }
        finish();
    }

}
