/*
 * Shows the signed-in user's education record from the session and offers a checkbox that marks
 * that record as public or private. onCreate creates the presenter before it wires the views, then
 * fills the four text fields from UserSession. A checkbox change becomes a "1" or "0" flag sent
 * through EducationStatusPresenter. The presenter reports back through showSuccess or showError on
 * this activity.
 */
package com.cyvaza.auth.edu.status;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.personal.R;

public class EducationStatusActivity extends BaseActivity implements EducationStatusView {

    EducationStatusPresenter presenter;

    private TextView nameText, eduNoText, educationText, universityText;

    private CheckBox publicCheckBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_education_success);

        // The presenter must exist before initViews attaches the checkbox listener, because that
        // listener uses presenter on every change.
        presenter = new EducationStatusPresenter(this);
        initViews();
        loadUserInfo();
    }

    private void initViews() {
        ToolbarHelper.setupToolbarTitle(this, (Toolbar) findViewById(R.id.toolbar), getString(R.string.jy_personal_auth_education));

        nameText = (TextView) findViewById(R.id.tv_name);
        eduNoText = (TextView) findViewById(R.id.tv_edu_no);
        educationText = (TextView) findViewById(R.id.tv_education);
        universityText = (TextView) findViewById(R.id.tv_university);

        publicCheckBox = (CheckBox) findViewById(R.id.cb_public);
        publicCheckBox.setOnCheckedChangeListener(onPublicChangedListener);
        // The checkbox keeps its listener but is hidden, so the user cannot see or tap it on this
        // screen. The listener still runs if code calls setChecked on it.
        publicCheckBox.setVisibility(View.INVISIBLE);
    }

    private void loadUserInfo() {
        // Assumes a logged-in session. userInfo and extras are dereferenced without null
        // checks.
        UserInfo userInfo = UserSession.getUserInfo();
        nameText.setText(userInfo.extras.name);
        eduNoText.setText(userInfo.extras.id);
        educationText.setText(userInfo.extras.education);
        universityText.setText(userInfo.extras.school);
    }

    private CheckBox.OnCheckedChangeListener onPublicChangedListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton entry, boolean isChecked) {
            // Checked maps to "1" and unchecked to "0". The presenter sends this string unchanged
            // as the ispublic parameter.
            String flag = isChecked ? "1" : "0";
            presenter.saveEducationStatus(EducationStatusActivity.this, flag);
        }
    };

    @Override
    public void showSuccess(String message) {
        // The server's message is ignored here, and a fixed success string resource is shown
        // instead.
        showShortToast(R.string.jy_common_modify_success);
    }

    @Override
    public void showError(int errorCode, String message) {
        // The message comes either from the server's msg field or from a JSON parse exception.
        showShortToast(message);
    }
}
