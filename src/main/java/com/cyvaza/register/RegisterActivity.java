/*
 * Drives the registration screen: the user enters a phone number, SMS code and password, picks a
 * gender and accepts the protocol, then RegisterPresenter validates the input and asks the server
 * to check it. Sending the code goes through SmsCodeSender, which reports back through the
 * CodeView callbacks that show a countdown on the send-code label. When the presenter reports
 * success, openCompleteInfo hands the values to CompleteInformationActivity and closes this
 * screen. The chosen gender lives in a field that stays null until a gender icon is tapped.
 */
package com.cyvaza.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.mage.jump.builder.JumpFactory;
import syvelio.mage.jump.builder.ModuleJump;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.util.StringValidator;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.info.CompleteInformationActivity;
import com.cyvaza.login.R;
import com.cyvaza.sms.CodeView;
import com.cyvaza.sms.SmsCodeSender;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, CodeView, RegisterView {

  private EditText phoneInput, codeInput, pwdInput;
  private TextView sendCodeText, protocolText;
  private ImageView maleIcon, femaleIcon;
  private Button registerButton;
  private CheckBox protocolCheck;

  RegisterPresenter presenter;

  SmsCodeSender smsSender;

  /**
   * Holds "m" or "f" from the gender icons; it stays null until one is tapped, which the presenter
   * then rejects as an empty sex.
   */
  private String gender;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_register);

    // The presenter and SMS sender are created before initViews attaches listeners, so both exist
    // by the time any click can arrive.
    presenter = new RegisterPresenter(this);

    smsSender = new SmsCodeSender(this);

    initViews();

  }

  private void initViews() {
    ToolbarHelper.setupToolbarTitle(this, (Toolbar) findViewById(R.id.toolbar),
        getString(R.string.jy_login_register));

    phoneInput = (EditText) findViewById(R.id.et_number);
    codeInput = (EditText) findViewById(R.id.et_code);
    pwdInput = (EditText) findViewById(R.id.et_pwd);

    sendCodeText = (TextView) findViewById(R.id.tv_send_code);
    sendCodeText.setOnClickListener(this);

    maleIcon = (ImageView) findViewById(R.id.iv_male);
    maleIcon.setOnClickListener(this);

    femaleIcon = (ImageView) findViewById(R.id.iv_female);
    femaleIcon.setOnClickListener(this);

    protocolText = (TextView) findViewById(R.id.tv_user_protocol);
    protocolText.setOnClickListener(this);

    registerButton = (Button) findViewById(R.id.btn_register);
    registerButton.setOnClickListener(this);

    protocolCheck = (CheckBox) findViewById(R.id.cb_protocol);
    // Only this listener changes the register button's enabled state, so before the first toggle
    // that state comes from the layout.
    protocolCheck.setOnCheckedChangeListener(this);
  }

  @Override
  public void openCompleteInfo(String mobile, String code, String pwd, String sex) {
    JumpFactory.of(CompleteInformationActivity.class)
        .putString("mobile", mobile)
        .putString("code", code)
        .putString("pwd", pwd)
        .putString("sex", sex)
        .jump(this);
    this.finish();

  }

  @Override
  public void showError(int retcode, String msg) {
    showShortToast(msg);
  }

  @Override
  public void onCountdown(long secondsLeft) {
    // Zero ends the countdown and restores the get-code label; any other value is formatted into
    // the cool-down hint, e.g. 42 seconds left.
    if (secondsLeft == 0) {
      sendCodeText.setText(R.string.jy_login_code_get);
    } else {
      sendCodeText.setText(
          String.format(getString(R.string.jy_login_code_cool_hint), secondsLeft));
    }
  }

  @Override
  public void onCodeReceived(String mobile, String code) {
    showShortToast(String.format(getString(R.string.jy_login_code_get_successful), mobile));
  }

  @Override
  public void onCodeError(String msg) {
    showShortToast(msg);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_register) {
      // All three text fields are trimmed here and passed to the presenter together with gender,
      // which may still be null.
      presenter.register(this, phoneInput.getText().toString().trim(),
          codeInput.getText().toString().trim(), pwdInput.getText().toString().trim(), gender);
    } else if (v.getId() == R.id.tv_send_code) {
      String mobile = phoneInput.getText().toString().trim();
      // The number is checked before any SMS request, so an invalid one only shows a toast.
      if (StringValidator.isValidAccount(mobile)) {
        smsSender.requestCodeByPlatform(this, mobile, "reg");
      } else {
        showShortToast(R.string.jy_login_mobile_error);
      }

    } else if (v.getId() == R.id.iv_male) {
      gender = "m";
      maleIcon.setImageResource(R.drawable.ic_gender_male_check);
      femaleIcon.setImageResource(R.drawable.ic_gender_female_uncheck);
    } else if (v.getId() == R.id.iv_female) {
      gender = "f";
      femaleIcon.setImageResource(R.drawable.ic_gender_female_check);
      maleIcon.setImageResource(R.drawable.ic_gender_male_uncheck);
    } else if (v.getId() == R.id.tv_user_protocol) {
      ModuleJump.checkReservedKey("jy_browser")
          .putString("url", "http://agreement.example/user_protocol.jsp").jump(this);
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Registration can be tapped only while the protocol box is checked.
    registerButton.setEnabled(isChecked);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the SMS countdown so it no longer updates the label of a destroyed screen; the null
    // check covers teardown before onCreate assigned the sender.
    if (null != smsSender) {
      smsSender.cancelCountDown();
    }
  }
}
