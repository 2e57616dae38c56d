/*
 * Login start screen where the user chooses a platform: three entries open LoginActivity with the
 * "platform" values "union", "cyvaza" and "baihe", and a fourth opens registration. The screen
 * closes with result code 20001 and a boolean "login_status" extra. The extra is true when the
 * login-success local broadcast arrives and false when back is pressed twice within 1500 ms.
 */
package com.cyvaza.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import syvelio.mage.jump.builder.JumpFactory;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.register.RegisterActivity;

/**
 * 登录类型选择页
 */
public class LoginEntryActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "LoginEntryActivity";
    private Toolbar toolbar;
    private Button unionLoginButton;
    private TextView cyvazaLoginView;
    private TextView baiheLoginView;
    private Button registerButton;
    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always just
     * show the toast.
     */
    private long lastBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_entry);
        initViews();
        // Subscribes to the action LoginActivity sends on success, which onReceivedBroadcast
        // handles.
        registerLocalBroadcastActions("com.cyvaza.login.success");
    }

    private void initViews() {
        // 设置Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("登录");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        unionLoginButton = (Button) findViewById(R.id.btn_login_rh);
        unionLoginButton.setOnClickListener(this);

        cyvazaLoginView = (TextView) findViewById(R.id.btn_login_jy);
        cyvazaLoginView.setOnClickListener(this);

        baiheLoginView = (TextView) findViewById(R.id.btn_login_bh);
        baiheLoginView.setOnClickListener(this);

        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login_rh) {
            // LoginActivity compares against these exact strings to choose its icon and menu.
            JumpFactory.of(LoginActivity.class).putString("platform", "union").go(this);
        } else if (v.getId() == R.id.btn_login_jy) {
            JumpFactory.of(LoginActivity.class).putString("platform", "cyvaza").go(this);
        } else if (v.getId() == R.id.btn_login_bh) {
            JumpFactory.of(LoginActivity.class).putString("platform", "baihe").go(this);
        } else if (v.getId() == R.id.btn_register) {
            JumpFactory.of(RegisterActivity.class).go(this);
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Presses at 10000 and 11200 ms are 1200 apart, so the second one exits; presses 2000 ms
        // apart only restart the window.
        if ((currentTime - lastBackTime) < 1500) {
            Intent intent = new Intent();
            intent.putExtra("login_status", false);
            setResult(20001, intent);
            finish();
        } else {
            lastBackTime = currentTime;
            showToast(R.string.jy_back_repeat, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onReceivedBroadcast(String action, Intent intent) {
        super.onReceivedBroadcast(action, intent);
        if (action.equals("com.cyvaza.login.success")) {
            Intent result = new Intent();
            result.putExtra("login_status", true);
            // Uses the same code 20001 as backing out, so callers can tell the two cases apart
            // only by "login_status".
            setResult(20001, result);
            finish();
        }
    }
}
