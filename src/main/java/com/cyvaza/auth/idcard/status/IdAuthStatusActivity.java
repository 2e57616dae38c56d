/*
 * Shows the name, ID number and address from the signed-in user's session contact data, with a
 * checkbox that marks the card as public. The presenter is created before initViews because the
 * checkbox listener calls it. A change becomes a "1" or "0" flag sent through
 * IdAuthStatusPresenter, which reports back through showSuccess or showError.
 */
package com.cyvaza.auth.idcard.status;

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

public class IdAuthStatusActivity extends BaseActivity implements IdAuthStatusView {

    IdAuthStatusPresenter presenter;

    private TextView nameText, idNumText, addressText;

    private CheckBox publicCheckBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_id_success);

        presenter = new IdAuthStatusPresenter(this);
        initViews();
        loadUserInfo();
    }

    private void initViews() {
        ToolbarHelper.setupToolbarTitle(this, (Toolbar) findViewById(R.id.toolbar), getString(R.string.jy_personal_auth_idcard));

        nameText = (TextView) findViewById(R.id.tv_name);
        idNumText = (TextView) findViewById(R.id.tv_id_num);
        addressText = (TextView) findViewById(R.id.tv_address);

        publicCheckBox = (CheckBox) findViewById(R.id.cb_public);
        publicCheckBox.setOnCheckedChangeListener(onPublicChangedListener);
        // The checkbox is hidden from the user, but its listener still runs if code calls
        // setChecked on it.
        publicCheckBox.setVisibility(View.INVISIBLE);
    }

    private void loadUserInfo() {
        // Assumes a logged-in session. userInfo and contact are dereferenced without null
        // checks.
        UserInfo userInfo = UserSession.getUserInfo();
        nameText.setText(userInfo.contact.name);
        idNumText.setText(userInfo.contact.number);
        addressText.setText(userInfo.contact.address);
    }

    private CheckBox.OnCheckedChangeListener onPublicChangedListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton entry, boolean isChecked) {
            // True gives "1" and false gives "0". The presenter posts this string unchanged as
            // ispublic.
            String flag = isChecked ? "1" : "0";
            presenter.saveIdAuthStatus(IdAuthStatusActivity.this, flag);
        }
    };

    @Override
    public void showSuccess(String message) {
        // A fixed success string resource is shown, and the server's message is not used.
        showShortToast(R.string.jy_common_modify_success);
    }

    @Override
    public void showError(int errorCode, String message) {
        // The message is either the server's msg or the text of a JSON parse exception.
        showShortToast(message);
    }
}
