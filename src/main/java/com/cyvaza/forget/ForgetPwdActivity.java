/*
 * Lets a user reset a forgotten password by phone: it requests an SMS code, submits mobile, code
 * and new password, and on success logs in with the new password. onCreate wires ResetPwdPresenter
 * with this page as ForgetPwdView and SmsCodeSender with it as CodeView, and reads the platform
 * extra that the code request, the reset, the auto-login and the fallback login page all reuse.
 * Presenter callbacks drive toasts and the send-code countdown label. The login result either
 * starts a jump target or falls back to the login page, and both paths finish this page.
 */
package com.cyvaza.forget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import syvelio.mage.jump.JumpExtras;
import syvelio.mage.jump.builder.JumpFactory;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.login.LoginCallback;
import com.cyvaza.framework.login.LoginTask;
import com.cyvaza.framework.util.StringValidator;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.login.LoginActivity;
import com.cyvaza.login.R;
import com.cyvaza.sms.CodeView;
import com.cyvaza.sms.SmsCodeSender;

/**
 * 找回密码页面
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,
        CodeView, ForgetPwdView, LoginCallback
{

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private TextView sendCodeView;
    private Button submitButton;

    /**
     * Validates the input and posts the reset, then answers through onResetSuccess or
     * onResetError.
     */
    ResetPwdPresenter presenter;

    // 发送验证码计时器
    SmsCodeSender sendCodePresenter;

    // 渠道
    private String platform;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);

        presenter = new ResetPwdPresenter(this);
        sendCodePresenter = new SmsCodeSender(this);

        // 获取动态获取 渠道 的ID
        platform = JumpExtras.getString("platform", getIntent());

        initViews();

    }


    private void initViews()
    {
        ToolbarHelper.setupToolbarTitle(this, (Toolbar) findViewById(R.id.toolbar),
                getString(R.string.jy_login_pwd_forget));

        phoneEdit = (EditText) findViewById(R.id.et_number);
        codeEdit = (EditText) findViewById(R.id.et_code);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        sendCodeView.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

    }


    // ***************************************  Implementations Methods  ***************************************
    @Override
    public void onClick(View v)
    {
        // 发送验证码
        if (v.getId() == R.id.tv_send_code)
        {
            // Only emptiness is checked here; the trimmed number is sent with the fixed purpose
            // "reset" and the page's platform.
            String phone = phoneEdit.getText().toString().trim();
            if (StringValidator.isNotEmpty(phone))
            {
                sendCodePresenter.requestCode(this, phone, platform, "reset");
            }
            else
            {
                showShortToast(R.string.jy_login_mobile_error);
            }
        }
        else if (v.getId() == R.id.btn_submit)
        {
            String mobile = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            String pwd = pwdEdit.getText().toString().trim();

            // No check happens here: ResetPwdPresenter validates all three values, toasts on the
            // first bad one and then sends nothing.
            presenter.resetPwd(this, mobile, code, pwd, platform);
        }

    }


    @Override
    public void onResetSuccess()
    {
        showShortToast(R.string.jy_login_pwd_reset_success);

        // 重置密码成功之后进行自动登录
        String phone = phoneEdit.getText().toString().trim();
        // Both values are read again from the fields, so the login uses what was submitted unless
        // the fields were edited in the meantime.
        String pwd = pwdEdit.getText().toString().trim();
        // Passing this page as the LoginCallback routes the outcome to onLoginSuccess or
        // onLoginError.
        new LoginTask(phone, pwd, platform, this).login(this);
    }


    @Override
    public void onResetError(int retCode, String msg)
    {
        // retCode is ignored; the message is shown as is, whether it came from the server or from
        // the presenter's JSON parse error.
        showShortToast(msg);
    }


    @Override
    public void onCountdown(long value)
    {
        // Zero ends the countdown and restores the send-code label; any other value, for example
        // 45, is formatted into the cool-down hint.
        if (value == 0)
        {
            sendCodeView.setText(R.string.jy_login_code_get);
        }
        else
        {
            sendCodeView.setText(String.format(getString(R.string.jy_login_code_cool_hint), value));
        }
    }


    @Override
    public void onCodeReceived(String mobile, String code)
    {
        // The received code is not filled into the field; only the mobile number goes into the
        // toast.
        showShortToast(String.format(getString(R.string.jy_login_code_get_successful), mobile));
    }


    @Override
    public void onCodeError(String errMsg)
    {
        showShortToast(errMsg);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the send-code countdown so it no longer updates sendCodeView after the page is
        // destroyed.
        if (sendCodePresenter != null)
        {
            sendCodePresenter.cancelCountDown();
        }
    }


    // 处理自动登录回调
    @Override
    public void onLoginSuccess()
    {
        // 自动登录，并跳转首页
        JumpFactory.of("100000")
                .start(this);

        // Finishing removes the reset page from the back stack once the jump has started.
        finish();
    }


    @Override
    public void onLoginError(String msg)
    {
        // 如果登录失败，则引导用户去登录
        onLoadMore();
    }


    private void onLoadMore()
    {
        // 跳转登录页面
        JumpFactory.of(LoginActivity.class)
                .putExtra("platform", platform)
                .start(this);
        // Passes the platform on to LoginActivity so the login page keeps the same channel, then
        // closes this page.
        finish();
    }


}
