/*
 * Screen that binds the logged-in mobile number to another platform account using an SMS code. The
 * platform extra picks the second icon, and the saved login supplies a read-only mobile field; a
 * bad platform or a missing saved login closes the screen. The send-code view asks the SMS sender
 * for a code, whose countdown and results come back through the CodeView callbacks. The bind
 * button hands account, code and platform to the presenter, which reports back through onSuccess
 * or onError. The countdown is cancelled in onDestroy.
 */
package com.cyvaza.bind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.mage.utils.PathUtils;
import syvelio.mage.jump.JumpExtras;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.login.SavedAccount;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.framework.util.StringValidator;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.login.R;
import com.cyvaza.sms.CodeView;
import com.cyvaza.sms.SmsCodeSender;

/**
 * Acts as its own click listener, as the bind presenter's view, and as the SMS sender's callback
 * target.
 */
public class BindAccountActivity extends BaseActivity implements View.OnClickListener, BindAccountView, CodeView {

    private ImageView ivIcon1, ivIcon2, ivTrans1;
    private EditText etAccount, etCode;
    private TextView tvSendCode;
    private Button btnBind;

    private String platform;

    /**
     * Holds this activity as its view for the life of the screen.
     */
    BindAccountPresenter presenter;

    /**
     * Created with this activity as its callback target; it drives onCountdown, onCodeReceived and
     * onCodeError.
     */
    SmsCodeSender codeSender;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind);
        // The expected values are "cyvaza" or "baihe". A missing or other value shows a toast and
        // finishes in initViews().
        platform = JumpExtras.getString("platform", getIntent());

        presenter = new BindAccountPresenter(this);

        codeSender = new SmsCodeSender(this);

        initViews();
    }

    private void initViews() {

        // 设置toolbar
        ToolbarHelper.setupToolbarTitle(this, (Toolbar) findViewById(R.id.toolbar), getString(R.string.jy_login_account_bind));

        ivIcon1 = (ImageView) findViewById(R.id.iv_icon_1);
        ivIcon2 = (ImageView) findViewById(R.id.iv_icon_2);
        ivTrans1 = (ImageView) findViewById(R.id.iv_trans_1);

        etAccount = (EditText) findViewById(R.id.et_account);
        etCode = (EditText) findViewById(R.id.et_code);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        tvSendCode.setOnClickListener(this);
        btnBind = (Button) findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(this);

        // The platform is checked first and the saved account second; each failure toasts "参数异常"
        // (parameter error) and finishes the screen.
        if (!PathUtils.isEmpty(platform)) {
            if ("cyvaza".equals(platform)) {
                // 百合绑定佳缘
                ivIcon2.setImageResource(R.drawable.ic_cyvaza_box);
            } else if ("baihe".equals(platform)) {
                // 佳缘绑定百合
                ivIcon2.setImageResource(R.drawable.ic_baihe_box);
            } else {
                showShortToast("参数异常");
                finish();
            }
        } else {
            showShortToast("参数异常");
            finish();
        }

        SavedAccount savedAccount = AppPrefs.loadLoginInfo();
        if (savedAccount == null) {
            showShortToast("参数异常");
            finish();
        } else {
            // The mobile comes from the saved login info and the field is disabled, so the user
            // cannot type a different number to bind.
            etAccount.setText(savedAccount.mobile);
            etAccount.setEnabled(false);
        }


    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_send_code) {
            String account = etAccount.getText().toString().trim();
            if (StringValidator.isNotEmpty(account)) {
                // "bing" is passed to the SMS sender as the request type; here the account is only
                // checked for being non-empty.
                codeSender.requestCodeByPlatform(this, account, "bing");
            } else {
                showShortToast(R.string.jy_login_mobile_error);
            }
        } else if (v.getId() == R.id.btn_bind) {

            final String account = etAccount.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            // No checks run here; the presenter validates mobile, code and platform and toasts on
            // the first failure it finds.
            presenter.bindAccount(this, account, code, platform);

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.jy_login_bind, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Skipping closes the screen without binding; any other item returns false so default
        // handling applies.
        if (item.getItemId() == R.id.action_skip) {
            // 跳过
            finish();
            return true;
        }

        return false;
    }


    // 以下处理绑定结果

    @Override
    public void onSuccess(String mobile) {

        showShortToast(R.string.jy_login_bind_success);

        // Closes the screen after a successful bind; the mobile passed in is not used here.
        finish();

    }

    @Override
    public void onError(int retcode, String msg) {
        showShortToast(msg);
    }

    /**
     * A timeLeft of 0 restores the get-code label; any other value fills the cooldown hint's
     * placeholder, so 42 is shown as 42 inside that hint.
     */
    @Override
    public void onCountdown(long timeLeft) {
        // 更新界面
        if (timeLeft == 0) {
            tvSendCode.setText(R.string.jy_login_code_get);
        } else {
            tvSendCode.setText(String.format(getString(R.string.jy_login_code_cool_hint), timeLeft));
        }
    }

    @Override
    public void onCodeReceived(String mobile, String code) {
        // Only the mobile is shown; the received code is not placed into the code field.
        showShortToast(String.format(getString(R.string.jy_login_code_get_successful), mobile));
    }

    @Override
    public void onCodeError(String msg) {
        showShortToast(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (codeSender != null) {
            // Stops the running countdown when the screen goes away.
            codeSender.cancelCountDown();
        }

    }
}
