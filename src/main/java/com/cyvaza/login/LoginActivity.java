/*
 * Signs a user in on the platform named by the "platform" extra, filling the fields from a
 * "mobile" extra on re-entry or from saved credentials for the same platform, and enabling login
 * only while both fields hold text. Text watchers and a focus listener copy the typed text into
 * the account and password fields and show or hide each clear icon. A login tap hands the typed
 * values to a LoginTask, which answers through onLoginSuccess or onLoginError. Success jumps to
 * page id 100000, sends the login-success local broadcast and closes the screen.
 */
package com.cyvaza.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.mage.utils.PathUtils;
import syvelio.mage.jump.JumpExtras;
import syvelio.mage.jump.builder.JumpFactory;

import com.cyvaza.forget.ForgetPwdActivity;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.login.LoginCallback;
import com.cyvaza.framework.login.SavedAccount;
import com.cyvaza.framework.login.LoginTask;
import com.cyvaza.framework.util.StringValidator;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.register.RegisterActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginCallback {

    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgetPwdView;
    private ImageView accountClearView;
    private ImageView passwordClearView;
    private ImageView iconView;
    /**
     * Replaced by the extra in onCreate; a null result makes initInputs close the screen, and the
     * value also picks the icon and whether the register menu appears.
     */
    private String platform = "";
    /**
     * Last account text seen by the watcher or focus listener, or the "mobile" extra from
     * onNewIntent; initInputs loads saved credentials only while this is empty.
     */
    private String account;
    /**
     * Comes from saved credentials or from the password field as it changes, and initInputs writes
     * it back into that field.
     */
    private String password;
    /**
     * Each login tap replaces this with a new task.
     */
    private LoginTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 取出页面转跳所需的参数
        platform = JumpExtras.getString("platform", getIntent());

        // initViews has to run first because initInputs writes into the views it looks up.
        initViews();
        initInputs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platform = JumpExtras.getString("platform", intent);
        // A nonempty "mobile" extra skips the saved-credential lookup, so the password field is
        // refilled with the last value held in password.
        account = JumpExtras.getString("mobile", intent);
        initInputs();
    }

    private void initViews() {
        // Toolbar设置
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setupToolbarTitle(this, toolbar, getString(R.string.jy_login_login));

        iconView = (ImageView) findViewById(R.id.iv_icon);

        accountEdit = (EditText) findViewById(R.id.et_account);
        accountEdit.setOnFocusChangeListener(focusListener);
        // Each watcher keeps its own view so onTextChanged can tell the two fields apart.
        accountEdit.addTextChangedListener(new InputWatcher(accountEdit));

        passwordEdit = (EditText) findViewById(R.id.et_pwd);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Applied after the password input type, which can switch the field to a monospace font,
        // so both fields keep the same default typeface.
        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordEdit.setOnFocusChangeListener(focusListener);
        passwordEdit.addTextChangedListener(new InputWatcher(passwordEdit));

        loginButton = (Button) findViewById(R.id.btn_login);
        // Stays disabled until onLoadMore finds text in both fields; that check runs after every
        // edit, including the setText calls in initInputs.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);

        forgetPwdView = (TextView) findViewById(R.id.tv_forget_pwd);
        forgetPwdView.setOnClickListener(this);

        accountClearView = (ImageView) findViewById(R.id.iv_account_clear);
        passwordClearView = (ImageView) findViewById(R.id.iv_pwd_clear);
        accountClearView.setOnClickListener(this);
        passwordClearView.setOnClickListener(this);
    }

    private void initInputs() {
        // A missing platform extra ends the screen before any field is filled.
        if (platform == null) {
            finish();
            return;
        }

        // Saved credentials apply only with no incoming account, a matching platform and nonempty
        // mobile and password; a saved "baihe" entry is ignored when platform is "cyvaza".
        if (PathUtils.isEmpty(account)) {
            SavedAccount savedAccount = AppPrefs.loadLoginInfo();
            if (savedAccount != null
                    && platform.equals(savedAccount.platform)
                    && !PathUtils.isEmpty(savedAccount.mobile)
                    && !PathUtils.isEmpty(savedAccount.password)) {
                account = savedAccount.mobile;
                password = savedAccount.password;
            }
        }

        // setText fires the InputWatcher, so the clear icons and the login button update here;
        // setSelection then moves the cursor to the end.
        accountEdit.setText(account);
        accountEdit.setSelection(accountEdit.getText().length());

        passwordEdit.setText(password);
        passwordEdit.setSelection(passwordEdit.getText().length());

        // Any other platform value keeps the icon set by the layout.
        if (platform.equals("union")) {
            iconView.setImageResource(R.drawable.ic_launcher);
        } else if (platform.equals("cyvaza")) {
            iconView.setImageResource(R.drawable.ic_cyvaza_box);
        } else if (platform.equals("baihe")) {
            iconView.setImageResource(R.drawable.ic_baihe_box);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_login) {
            // Reads the fields directly; these locals shadow the account and password fields.
            String account = accountEdit.getText().toString();
            String password = passwordEdit.getText().toString();

            // 校验账号
            if (!StringValidator.isNotEmpty(account)) {
                // An empty account shows the account hint as a toast and starts no login.
                showShortToast(R.string.jy_login_number_hint);
                return;
            }

            // The activity is both the context for the task and the LoginCallback that receives
            // its result.
            this.loginTask = new LoginTask(account, password, platform, this);
            this.loginTask.login(this);

        } else if (viewId == R.id.tv_forget_pwd) {
            // Passes the current platform on, so password reset works on the same platform.
            JumpFactory.of(ForgetPwdActivity.class).putString("platform", platform).go(this);

        } else if (viewId == R.id.iv_account_clear) {
            // Clearing the text also runs the watcher, which disables the login button.
            accountEdit.setText("");
            accountEdit.setFocusable(true);
            accountEdit.requestFocus();
            accountClearView.setVisibility(View.GONE);

        } else if (viewId == R.id.iv_pwd_clear) {
            passwordEdit.setText("");
            passwordEdit.setFocusable(true);
            passwordEdit.requestFocus();
            passwordClearView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every platform other than cyvaza and baihe, union included, gets the register action.
        if (!platform.equals("cyvaza") && !platform.equals("baihe")) {
            getMenuInflater().inflate(R.menu.jy_login_union, menu);
        }

        // Returns true whether or not the register item was inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_register) {
            JumpFactory.of(RegisterActivity.class).go(this);
            return true;
        }
        // Any other item is reported as unhandled.
        return false;
    }

    /**
     * Acts only when a field gains focus: it copies that field's text and shows the clear icon
     * only if the text has a non-space character; losing focus leaves the icon as it was.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            int viewId = v.getId();
            if (viewId == R.id.et_account) {

                if (hasFocus) {
                    account = accountEdit.getText().toString();
                    // Trimming makes a field of only spaces count as empty, so "  " hides the
                    // icon.
                    if (!account.trim().equals("")) {
                        accountClearView.setVisibility(View.VISIBLE);
                    } else {
                        accountClearView.setVisibility(View.GONE);
                    }
                }

            } else if (viewId == R.id.et_pwd) {

                if (hasFocus) {
                    password = passwordEdit.getText().toString();
                    if (!password.trim().equals("")) {
                        passwordClearView.setVisibility(View.VISIBLE);
                    } else {
                        passwordClearView.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    // 账号和密码都不为空时才可点击登录
    private void onLoadMore() {
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // TextUtils.isEmpty counts spaces as content, so a password of "  " still enables the
        // button.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void onLoginSuccess() {
        // The local broadcast sent next is the one LoginEntryActivity waits for to close with a
        // success result.
        JumpFactory.ofPageId(100000).go(this);
        sendLocalBroadcast(new Intent("com.cyvaza.login.success"));

        finish();
    }

    @Override
    public void onLoginError(String error) {
        // The task's error text is shown unchanged.
        showShortToast(error);
    }

    /**
     * Shared by both fields; the view passed to the constructor decides which text and which clear
     * icon onTextChanged updates.
     */
    private class InputWatcher implements TextWatcher {

        private View watchedView;

        private InputWatcher(View view) {
            watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            int viewId = watchedView.getId();
            if (viewId == R.id.et_account) {

                account = accountEdit.getText().toString();
                if (!PathUtils.isEmpty(account)) {
                    accountClearView.setVisibility(View.VISIBLE);
                } else {
                    accountClearView.setVisibility(View.GONE);
                }

            } else if (viewId == R.id.et_pwd) {

                password = passwordEdit.getText().toString();
                if (!PathUtils.isEmpty(password)) {
                    passwordClearView.setVisibility(View.VISIBLE);
                } else {
                    passwordClearView.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit to either field and re-checks whether login can be enabled.
            onLoadMore();
        }
    }
}
