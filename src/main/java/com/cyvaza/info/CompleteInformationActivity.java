/*
 * Collects a new account's profile in a form where each field opens a wheel or date picker,
 * showing the picked text and keeping the matching code in a String field. Location, education,
 * income, marriage, house and car codes come from PlistManager by looking up the picked text in a
 * numbered table, while height and birth date are kept as plain values. The finish button joins
 * these fields with the mobile, code, pwd and sex extras from the launching intent and hands them
 * to RegisterPresenter. A successful registration records a statistic and logs in with LoginTask;
 * login success opens page "100000", and login failure opens LoginActivity, both closing this
 * screen.
 */
package com.cyvaza.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import syvelio.mage.utils.PathUtils;
import syvelio.mage.jump.JumpExtras;
import syvelio.mage.jump.builder.JumpFactory;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.login.LoginCallback;
import com.cyvaza.framework.login.LoginTask;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.framework.util.UserInfoParser;
import com.cyvaza.framework.view.watcher.TextViewWatcher;
import com.cyvaza.framework.view.dialog.WheelPickerDialog;
import com.cyvaza.login.LoginActivity;
import com.cyvaza.login.R;
import com.cyvaza.plist.manager.PlistManager;
import com.cyvaza.statistics.StatisticsAgent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

/**
 * 完善资料的页面
 */
public class CompleteInformationActivity extends BaseActivity implements View.OnClickListener, LoginCallback, RegisterView {

    // 初始化信息
    // Begin Initial Parameter
    //昵称
    private EditText nicknameEdit;
    //居住地
    private TextView locationText;
    //生日
    private TextView birthdayText;
    //身高
    private TextView heightText;
    //学历
    private TextView educationText;
    //收入
    private TextView incomeText;
    //婚姻
    private TextView marriageText;
    //住房
    private TextView houseText;
    //购车
    private TextView carText;
    //完成
    private Button finishButton;
    //表现类
    private RegisterPresenter presenter;
    // End


    // 其他信息
    // Begin Other Parameter

    //生日
    private String birthYear = "";
    /**
     * Birth date parts are kept as decimal strings because they are passed to the presenter as
     * text and parsed back with Integer.parseInt when the date picker opens.
     */
    private String birthMonth = "";
    private String birthDay = "";

    //居住地
    private String locationCode = "";
    /**
     * Codes start as "" and stay "" until their picker returns a value, so a field the user skips
     * reaches register as an empty string.
     */
    private String cityCode = "";
    //收入
    private String incomeCode = "";
    //学历
    private String educationCode = "";
    //婚姻
    private String marriageCode = "";
    //身高
    private String heightValue = "";
    //住房
    private String houseCode = "";
    //购车
    private String carCode = "";

    // End

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_information);
        presenter = new RegisterPresenter(this);
        initViews();
        // Runs after the presenter and views exist, so the defaults set here are in place before
        // any click can open a picker.
        initDefaults();
    }

    private void initViews() {
        // 设置标题栏
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setupToolbarTitle(this, toolbar, getString(R.string.jy_login_fill_information));

        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        locationText = (TextView) findViewById(R.id.tv_location);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        heightText = (TextView) findViewById(R.id.tv_height);
        educationText = (TextView) findViewById(R.id.tv_education);
        incomeText = (TextView) findViewById(R.id.tv_income);
        marriageText = (TextView) findViewById(R.id.tv_marriage);
        houseText = (TextView) findViewById(R.id.tv_house);
        carText = (TextView) findViewById(R.id.tv_car);

        // 设置点击监听器
        locationText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        heightText.setOnClickListener(this);
        educationText.setOnClickListener(this);
        incomeText.setOnClickListener(this);
        marriageText.setOnClickListener(this);
        houseText.setOnClickListener(this);
        carText.setOnClickListener(this);

        // 给 TextView 加上文本改变监听器
        locationText.addTextChangedListener(new TextViewWatcher(locationText));
        birthdayText.addTextChangedListener(new TextViewWatcher(birthdayText));
        heightText.addTextChangedListener(new TextViewWatcher(heightText));
        educationText.addTextChangedListener(new TextViewWatcher(educationText));
        incomeText.addTextChangedListener(new TextViewWatcher(incomeText));
        marriageText.addTextChangedListener(new TextViewWatcher(marriageText));
        houseText.addTextChangedListener(new TextViewWatcher(houseText));
        carText.addTextChangedListener(new TextViewWatcher(carText));

        finishButton = (Button) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);
    }

    private void initDefaults() {
        String sex = JumpExtras.getString("sex", getIntent());
        // Only "m" and "f" get a default height (180 or 165); any other value leaves heightValue
        // empty, so the height wheel opens with "" as its preselection.
        if (sex.equals("m")) {
            heightValue = "180";
        } else if (sex.equals("f")) {
            heightValue = "165";
        }
        birthYear = "2000";
        birthMonth = "4";
        birthDay = "11";
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_location) {
            new WheelPickerDialog(getActivity(), R.string.jy_profile_location, new WheelPickerDialog.OnTwoValueSelectedListener() {
                @Override
                public void onPairSelected(String provinceName, String cityName) {
                    locationText.setText(provinceName + cityName);
                    // Province names are looked up in table 100 and city names in table 101; the
                    // two names are shown joined with no separator.
                    locationCode = PlistManager.getInstance().getCode(100, provinceName);
                    cityCode = PlistManager.getInstance().getCode(101, cityName);
                }
            }).showCityWheel("", "");
        } else if (view.getId() == R.id.tv_birthday) {
            // The fallback is one of 18 years before the current year; it only runs when a date
            // part is empty, because initDefaults fills all three.
            if (PathUtils.isEmpty(birthYear) || PathUtils.isEmpty(birthMonth) || PathUtils.isEmpty(birthDay)) {
                Calendar calendar = Calendar.getInstance();
                birthYear = String.valueOf(calendar.get(Calendar.YEAR) - 18);
                birthMonth = String.valueOf(calendar.get(Calendar.MONTH));
                birthDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH) - 1);
            }
            new WheelPickerDialog()
                    .showDatePicker(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view,
                                              int year, int monthOfYear, int dayOfMonth) {
                            birthYear = String.valueOf(year);
                            // Month and day are zero-padded: picking year 2000, monthOfYear 3, day
                            // 11 stores "2000", "04", "11" and shows 2000年04月11日.
                            birthMonth = String.format("%02d", monthOfYear + 1);
                            birthDay = String.format("%02d", dayOfMonth);
                            String dateText = birthYear + "年" + birthMonth + "月" + birthDay + "日";
                            birthdayText.setText(dateText);
                        }
                    }, getActivity().getFragmentManager(), Integer.parseInt(birthYear), Integer.parseInt(birthMonth), Integer.parseInt(birthDay));
        } else if (view.getId() == R.id.tv_height) {
            String[] items = UserInfoParser.getHeightOptions();
            // 创建单项选择器
            new WheelPickerDialog(getActivity(), R.string.jy_profile_height,
                    new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String str) {
                            // The raw option text is stored without the unit, so the next opening
                            // of the wheel can preselect it from heightValue; only the shown text
                            // gets the unit appended.
                            heightValue = str;
                            heightText.setText(str + CompleteInformationActivity.this.getString(R.string.jy_profile_unit_height_cm));
                        }
                    }).showSingleWheel(items, heightValue);
        } else if (view.getId() == R.id.tv_education) {
            // Each list picker reads its options from one table number and maps the chosen text
            // back to a code through the same number: 104 for education, and below 114 income, 105
            // marriage, 121 house, 122 car.
            String[] items = PlistManager.getInstance().getTexts(104);
            // 创建单项选择器
            new WheelPickerDialog(getActivity(), R.string.jy_profile_education,
                    new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String str) {
                            educationText.setText(str);
                            educationCode = PlistManager.getInstance().getCode(104, str);
                        }
                    }).showSingleWheel(items, "");
        } else if (view.getId() == R.id.tv_income) {
            String[] items = PlistManager.getInstance().getTexts(114);
            // 创建单项选择器
            new WheelPickerDialog(getActivity(), R.string.jy_profile_income,
                    new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String str) {
                            incomeText.setText(str);
                            incomeCode = PlistManager.getInstance().getCode(114, str);
                        }
                    }).showSingleWheel(items, "");
        } else if (view.getId() == R.id.tv_marriage) {
            String[] items = PlistManager.getInstance().getTexts(105);
            // 创建单项选择器
            new WheelPickerDialog(getActivity(), R.string.jy_profile_marriage,
                    new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String str) {
                            marriageText.setText(str);
                            marriageCode = PlistManager.getInstance().getCode(105, str);
                        }
                    }).showSingleWheel(items, "");
        } else if (view.getId() == R.id.tv_house) {
            String[] items = PlistManager.getInstance().getTexts(121);
            // 创建单项选择器
            new WheelPickerDialog(getActivity(), R.string.jy_profile_house,
                    new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String str) {
                            houseText.setText(str);
                            houseCode = PlistManager.getInstance().getCode(121, str);
                        }
                    }).showSingleWheel(items, "");
        } else if (view.getId() == R.id.tv_car) {
            String[] items = PlistManager.getInstance().getTexts(122);
            // 创建单项选择器
            new WheelPickerDialog(getActivity(), R.string.jy_profile_car,
                    new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String str) {
                            carText.setText(str);
                            carCode = PlistManager.getInstance().getCode(122, str);
                        }
                    }).showSingleWheel(items, "");
        } else if (view.getId() == R.id.btn_finish) {
            // Account credentials come from the extras of the launching intent, not from this
            // form.
            String mobile = JumpExtras.getString("mobile", getIntent());
            String code = JumpExtras.getString("code", getIntent());
            String pwd = JumpExtras.getString("pwd", getIntent());
            String sex = JumpExtras.getString("sex", getIntent());

            // Only the nickname is trimmed; none of the fields are checked here before register,
            // so checking, if any, is left to the presenter.
            String nickname = nicknameEdit.getText().toString().trim();
            // The password is passed before the verification code, unlike the order in which they
            // are read above.
            presenter.register(this, mobile, pwd, code, sex, nickname,
                    birthYear, birthMonth, birthDay, locationCode, cityCode,
                    marriageCode, incomeCode, educationCode, heightValue,
                    carCode, houseCode);
        }
    }

    /**
     * Called back by the presenter; this activity also acts as the LoginCallback, so the login
     * result comes back to onLoginSuccess or onLoginError.
     */
    @Override
    public void onRegisterSuccess(String mobile, String uniqueId, String platform) {
        // 提交一个注册统计
        StatisticsAgent.registerAccount(platform, uniqueId);
        // 调用登录后台服务
        String pwd = JumpExtras.getString("pwd", getIntent());
        // The registered mobile is passed as LoginTask's first argument, together with the
        // password from the extras and the platform "union".
        new LoginTask(mobile, pwd, "union", this).login(this);
    }

    @Override
    public void onRegisterFailed(int code, String message) {
        // Registration failure leaves the form open with all picked values kept, so the user can
        // try again.
        showShortToast(message);
    }

    @Override
    public void onLoginSuccess() {
        // 跳转到编号 100000 对应的页面
        JumpFactory.of("100000").go(this);
        //结束当前页面
        finish();
    }

    @Override
    public void onLoginError(String message) {
        // A failed login after a successful registration does not retry; it sends the user to the
        // login page with platform "union".
        jumpToLogin();
    }

    private void jumpToLogin() {
        JumpFactory.of(LoginActivity.class).putString("platform", "union").go(this);
        //结束当前页面
        finish();
    }
}
