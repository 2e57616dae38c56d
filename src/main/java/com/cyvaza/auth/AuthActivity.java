/*
 * Shows the user's verification screen: a credit level badge and three status labels driven by a
 * UserInfo held in a field. On create it takes the cached UserInfo from UserSession, listens for
 * two local upload broadcasts, binds the views and asks UserInfoPresenter for fresh data.
 * onUserInfoLoaded copies four status fields into the held object, writes it back to the session
 * and redraws. Taps route by status code to an upload screen, a status screen, or nothing while in
 * review. Upload broadcasts mark the matching status as 1 without a network call, while a result
 * from the browser screen triggers a full reload.
 */
package com.cyvaza.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.statusbar.StatusBarHelper;
import syvelio.mage.jump.builder.JumpFactory;
import syvelio.mage.jump.builder.ModuleJump;

import com.cyvaza.auth.edu.EducationAuthActivity;
import com.cyvaza.auth.edu.status.EducationStatusActivity;
import com.cyvaza.auth.idcard.IdcardAuthActivity;
import com.cyvaza.auth.idcard.status.IdAuthStatusActivity;
import com.cyvaza.auth.sesame.SesameStatusActivity;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.callback.UserInfoCallback;
import com.cyvaza.framework.protocol.ProtocolIdLists;
import com.cyvaza.framework.presenters.user.UserInfoPresenter;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.ToastHelper;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.personal.R;

public class AuthActivity extends BaseActivity implements View.OnClickListener, UserInfoCallback
{
    private ImageView levelIcon;
    private TextView levelText;
    private TextView creditStatusText;
    private TextView educationStatusText;
    private TextView zhimaStatusText;

    /**
     * The one object the screen reads and mutates; after every change it is written back with
     * UserSession.setUserInfo so the session copy stays in step.
     */
    private UserInfo userInfo;
    /**
     * Tags the browser launch so onActivityResult reloads only for that result; 1001 has no other
     * meaning here.
     */
    private int requestCode = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The status bar is made translucent, so initViews must push the toolbar down by the
        // status bar height or it would be drawn under it.
        StatusBarHelper.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        userInfo = UserSession.getUserInfo();

        // EducationAuthActivity sends the education action after a successful upload; both actions
        // are handled in onReceivedBroadcast.
        registerLocalBroadcastActions("com.cyvaza.action.auth.idcard.upload", "com.cyvaza.action.auth.education.upload");
        initViews();

        // Runs after initViews because the success callback calls refreshStatus, which writes to
        // the views bound there.
        loadUserInfo();
    }

    private void initViews()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        // On API 19 and up the content sits under the translucent status bar, so the toolbar gets
        // a top margin of that height; the cast assumes the toolbar's parent is a
        // ConstraintLayout.
        if (Build.VERSION.SDK_INT >= 19)
        {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
            lp.setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0);
            toolbar.setLayoutParams(lp);
        }

        ToolbarHelper.setupToolbarTitle(this, toolbar, getString(R.string.jy_personal_auth_title));

        levelIcon = (ImageView) findViewById(R.id.iv_level);
        levelText = (TextView) findViewById(R.id.tv_level);

        findViewById(R.id.tv_bind_mobile_status).setOnClickListener(this);

        creditStatusText = (TextView) findViewById(R.id.tv_bind_credit_status);
        creditStatusText.setOnClickListener(this);

        educationStatusText = (TextView) findViewById(R.id.tv_education_status);
        educationStatusText.setOnClickListener(this);

        zhimaStatusText = (TextView) findViewById(R.id.tv_zhima_status);
        zhimaStatusText.setOnClickListener(this);
    }

    /**
     * Maps codes to labels. creditLevel 2 gives middle, 3 gives high, any other value (0, 1, 4)
     * gives low. contact and extras use 0 not submitted, 1 in review, 2 passed, 3 failed. profile
     * knows only 0 and 1, where 1 shows passed. A code outside these lists leaves its label as it
     * was.
     */
    private void refreshStatus()
    {
        if (userInfo == null)
            return;

        // 征信
        if (userInfo.creditLevel == 2)
        {
            levelIcon.setImageResource(R.drawable.ic_auth_level_2);
            levelText.setText(R.string.jy_personal_credit_middle);
        }
        else if (userInfo.creditLevel == 3)
        {
            levelIcon.setImageResource(R.drawable.ic_auth_level_3);
            levelText.setText(R.string.jy_personal_credit_high);
        }
        else
        {
            levelIcon.setImageResource(R.drawable.ic_auth_level_1);
            levelText.setText(R.string.jy_personal_credit_low);
        }

        if (userInfo.contact.status == 0)
            creditStatusText.setText(R.string.jy_framework_audit_no);
        else if (userInfo.contact.status == 1)
            creditStatusText.setText(R.string.jy_framework_auditing);
        else if (userInfo.contact.status == 2)
            creditStatusText.setText(R.string.jy_framework_audited_success);
        else if (userInfo.contact.status == 3)
            creditStatusText.setText(R.string.jy_framework_audited_failed);

        // 学历
        if (userInfo.extras.status == 0)
            educationStatusText.setText(R.string.jy_framework_audit_no);
        else if (userInfo.extras.status == 1)
            educationStatusText.setText(R.string.jy_framework_auditing);
        else if (userInfo.extras.status == 2)
            educationStatusText.setText(R.string.jy_framework_audited_success);
        else if (userInfo.extras.status == 3)
            educationStatusText.setText(R.string.jy_framework_audited_failed);

        // 芝麻信用
        if (userInfo.profile.status == 0)
            zhimaStatusText.setText(R.string.jy_framework_audit_no);
        else if (userInfo.profile.status == 1)
            zhimaStatusText.setText(R.string.jy_framework_audited_success);
    }

    /**
     * The mobile label has a listener but its branch does nothing.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_bind_mobile_status)
        {
            // 点击手机认证不做处理
        }
        else if (v.getId() == R.id.tv_bind_credit_status)
        {
            // Status 0 (never submitted) and 3 (failed) both open the upload screen so a rejected
            // item can be resubmitted; 2 opens the result screen and 1 stays put.
            if (userInfo.contact.status == 0 || userInfo.contact.status == 3)
            {
                JumpFactory.of(IdcardAuthActivity.class).start(this);
            }
            else if (userInfo.contact.status == 1)
            {
                // 审核中，不做跳转
            }
            else if (userInfo.contact.status == 2)
            {
                startActivity(new Intent(this, IdAuthStatusActivity.class));
            }
        }
        else if (v.getId() == R.id.tv_education_status)
        {
            // Same routing as the credit label, but on extras.status and the education screens.
            if ((userInfo.extras.status == 0) || (userInfo.extras.status == 3))
            {
                JumpFactory.of(EducationAuthActivity.class).start(this);
            }
            else if (userInfo.extras.status == 1)
            {
                // 审核中，不做跳转
            }
            else if (userInfo.extras.status == 2)
            {
                startActivity(new Intent(this, EducationStatusActivity.class));
            }
        }
        else if (v.getId() == R.id.tv_zhima_status)
        {
            // Only 0 and 1 are routed here, matching the two codes refreshStatus shows for
            // profile.
            if (userInfo.profile.status == 0)
            {
                // Opened for result with requestCode so that returning from the browser reloads
                // user info, since the status may change there.
                ModuleJump.checkReservedKey("jy_browser")
                        .putString("url", "http://auth.example/w/zmxy/ronghe/zmxy.jsp")
                        .startForResult(this, requestCode);
            }
            else if (userInfo.profile.status == 1)
            {
                JumpFactory.of(SesameStatusActivity.class).start(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Compared with this.requestCode because the parameter shadows the field.
        if (requestCode == this.requestCode)
            loadUserInfo();
    }

    /**
     * Updates without a reload: the label switches to in review, the status becomes 1, and the
     * session is saved so later reads of UserSession see the new state.
     */
    @Override
    public void onReceivedBroadcast(String action, Intent intent)
    {
        super.onReceivedBroadcast(action, intent);

        if (action.equals("com.cyvaza.action.auth.idcard.upload"))
        {
            creditStatusText.setText(R.string.jy_framework_auditing);
            userInfo.contact.status = 1;

            // 缓存中更新状态
            UserSession.setUserInfo(userInfo);
        }
        else if (action.equals("com.cyvaza.action.auth.education.upload"))
        {
            educationStatusText.setText(R.string.jy_framework_auditing);
            userInfo.extras.status = 1;

            // 缓存中更新状态
            UserSession.setUserInfo(userInfo);
        }
    }

    /**
     * 加载个人资料
     */
    private void loadUserInfo()
    {
        // quid and platform are read from the session, not from the field; the presenter answers
        // through onUserInfoLoaded or onRequestError on this activity.
        new UserInfoPresenter(this).loadUserInfo(this, UserSession.getUserInfo().quid, UserSession.getUserInfo().platform, ProtocolIdLists.getExtraIdList());
    }

    /**
     * 个人数据加载成功后的回调
     *
     * @param userInfo 个人资料对象
     */
    @Override
    public void onUserInfoLoaded(UserInfo userInfo)
    {
        // Only these four fields are copied into the held object instead of replacing it, so its
        // other fields keep their session values.
        this.userInfo.creditLevel = userInfo.creditLevel;
        this.userInfo.contact = userInfo.contact;
        this.userInfo.extras = userInfo.extras;
        this.userInfo.profile = userInfo.profile;

        // 缓存个人信息
        UserSession.setUserInfo(this.userInfo);

        // Redraws after the session write, so the screen and the cache show the same codes.
        refreshStatus();
    }

    @Override
    public void onRequestError(String message)
    {
        // The labels keep their previous values; only the message is shown.
        ToastHelper.showToast(message);
    }
}
