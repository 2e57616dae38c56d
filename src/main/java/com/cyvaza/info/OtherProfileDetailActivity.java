package com.cyvaza.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.mage.jump.JumpExtras;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.callback.UserInfoCallback;
import com.cyvaza.framework.protocol.ProtocolIdLists;
import com.cyvaza.framework.presenters.user.UserInfoPresenter;
import com.cyvaza.framework.util.ToastHelper;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.personal.R;
import com.cyvaza.plist.manager.PlistManager;

/**
 * 他人详细资料页面：按qUid和platform查询完整资料，逐行显示（字段与我的资料页面相同，只读）
 */
public class OtherProfileDetailActivity extends BaseActivity implements UserInfoCallback {

    private LinearLayout container;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_profile_activity_other_detail);
        ToolbarHelper.setupToolbarTitle(this, (Toolbar) findViewById(R.id.toolbar), getString(R.string.jy_profile_detail_title));
        container = (LinearLayout) findViewById(R.id.detail_container);

        String qUid = JumpExtras.getString("qUid", getIntent());
        String platform = JumpExtras.getString("platform", getIntent());
        new UserInfoPresenter(this).loadUserInfo(this, qUid, platform, ProtocolIdLists.getFullIdList());
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        PlistManager plist = PlistManager.getInstance();
        container.removeAllViews();
        addRow(R.string.jy_profile_nickname, userInfo.nick);
        addRow(R.string.jy_common_age, userInfo.ageYears == 0 ? "" : userInfo.ageYears + getString(R.string.jy_profile_unit_age));
        addRow(R.string.jy_profile_height, PathUtils.isEmpty(userInfo.heightCm) ? "" : userInfo.heightCm + getString(R.string.jy_profile_unit_height_cm));
        addRow(R.string.jy_profile_weight, PathUtils.isEmpty(userInfo.weightKg) ? "" : userInfo.weightKg + getString(R.string.jy_profile_unit_weight));
        addRow(R.string.jy_profile_education, plist.translate(104, userInfo.educationCode));
        addRow(R.string.jy_profile_income, plist.translate(114, userInfo.incomeCode));
        addRow(R.string.jy_profile_location, plist.getName(100, userInfo.provinceCode) + plist.getName(101, userInfo.cityCode));
        addRow(R.string.jy_profile_marriage, plist.translate(105, userInfo.marriageCode));
        addRow(R.string.jy_profile_house, plist.translate(121, userInfo.houseCode));
        addRow(R.string.jy_profile_car, plist.translate(122, userInfo.carCode));
        addRow(R.string.jy_profile_register_residence, plist.getName(100, userInfo.residenceProvinceCode) + plist.getName(101, userInfo.residenceCityCode));
        addRow(R.string.jy_profile_nation, plist.translate(111, userInfo.nationCode));
        addRow(R.string.jy_profile_constellation, plist.translate(117, userInfo.constellationCode));
        addRow(R.string.jy_profile_blood_type, plist.translate(116, userInfo.bloodTypeCode));
        addRow(R.string.jy_profile_belief, plist.translate(119, userInfo.beliefCode));
        addRow(R.string.jy_profile_smoke_type, plist.getName(150, userInfo.smokeCode));
        addRow(R.string.jy_profile_drink_type, plist.getName(151, userInfo.drinkCode));
        addRow(R.string.jy_profile_have_children, plist.translate(106, userInfo.childrenCode));
        addRow(R.string.jy_profile_university, plist.getName(120, userInfo.universityCode));
        addRow(R.string.jy_profile_major, plist.translate(187, userInfo.majorCode));
        addRow(R.string.jy_profile_career, plist.translate(107, userInfo.careerCode));
        addRow(R.string.jy_profile_company_type, plist.translate(184, userInfo.companyTypeCode));
        addRow(R.string.jy_profile_company_industry, plist.translate(179, userInfo.companyIndustryCode));
        addRow(R.string.jy_profile_work_state, plist.getName(180, userInfo.workStateCode));
        addRow(R.string.jy_profile_master_the_language, plist.getName(161, userInfo.languageCode));
    }

    /**
     * 添加一行“名称 值”，值为空的不显示
     */
    private void addRow(int labelRes, String value) {
        if (PathUtils.isEmpty(value)) {
            return;
        }
        View row = LayoutInflater.from(this).inflate(R.layout.jy_profile_item_detail_row, container, false);
        ((TextView) row.findViewById(R.id.tv_label)).setText(labelRes);
        ((TextView) row.findViewById(R.id.tv_value)).setText(value);
        container.addView(row);
    }

    @Override
    public void onRequestError(String msg) {
        ToastHelper.showToast(msg);
    }
}
