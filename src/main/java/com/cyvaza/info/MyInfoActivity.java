/*
 * Shows the signed-in user's profile as a long list of rows and lets the user edit most of them.
 * getData loads the full profile through UserInfoPresenter, and onUserInfoLoaded stores it in
 * userInfo and redraws every row in onLoadMore, turning stored codes into labels with numbered
 * PlistManager lists. A tapped row opens an InputDialog or a WheelPickerDialog. A changed choice
 * is turned back into a code and sent through submitField or submitFields as a JSON object keyed
 * by item id. On success, onUpdateSuccess posts a nickname event when key 3 changed and reloads
 * the whole profile, so the rows change only after the server confirms. userInfo is the one piece
 * of shared state: it is null until the first load, and onClick ignores taps until then.
 */
package com.cyvaza.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import syvelio.mage.utils.PathUtils;

import com.cyvaza.dialog.InputDialog;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.callback.ParamsCallback;
import com.cyvaza.framework.callback.UserInfoCallback;
import com.cyvaza.framework.presenters.user.UpdateInfoPresenter;
import com.cyvaza.framework.presenters.user.UserInfoPresenter;
import com.cyvaza.framework.protocol.ProtocolIdLists;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.ToastHelper;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.framework.util.UserInfoParser;
import com.cyvaza.framework.view.dialog.WheelPickerDialog;
import com.cyvaza.framework.view.watcher.TextViewWatcher;
import com.cyvaza.personal.R;
import com.cyvaza.plist.manager.PlistManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Desc: 编辑资料
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, UserInfoCallback, ParamsCallback {
    /**
     * The profile from the latest onUserInfoLoaded, or null before the first load succeeds.
     * onLoadMore reads it for every row. Listeners that compare against userInfo fields read this
     * field when they fire, not when the dialog opens, so they see whatever profile is stored at
     * that moment.
     */
    private UserInfo userInfo;

    /**
     * Its progress is set only from userInfo.completeness in onLoadMore and is never read back.
     */
    private ProgressBar progressBar;
    /**
     * Shows the completeness text. It gets no click listener and no watcher, so it is display
     * only.
     */
    private TextView percentage;
    /**
     * Shows userInfo.uid. It has a TextViewWatcher but no click listener, so tapping it does
     * nothing.
     */
    private TextView userId;
    /**
     * The only row edited as free text through InputDialog, and the only clickable row with no
     * TextViewWatcher.
     */
    private TextView nickname;
    /**
     * Age, zodiac and constellation are clickable, but onClick only shows a toast for them and
     * never submits.
     */
    private TextView age;
    private TextView height;
    /**
     * Both this row and registerResidence show a province name and a city name joined with no
     * separator.
     */
    private TextView location;
    private TextView education;
    private TextView income;
    private TextView marriage;
    private TextView house;
    private TextView car;
    private TextView registerResidence;
    private TextView nation;
    private TextView zodiac;
    private TextView constellation;
    private TextView bloodType;
    private TextView weight;
    private TextView belief;
    private TextView smoke;
    private TextView drink;
    private TextView haveChildren;
    private TextView faceType;
    private TextView bodyType;
    private TextView hairstyle;
    private TextView hairColor;
    private TextView homeRanking;
    private TextView parentalStatus;
    private TextView fatherWork;
    private TextView motherWork;
    private TextView parentalEconomy;
    private TextView parentalInsurance;
    private TextView university;
    private TextView major;
    private TextView career;
    private TextView companyType;
    private TextView companyIndustry;
    private TextView workState;
    private TextView masterLanguage;
    /**
     * The mate rows show userInfo.mateCondition. Empty bounds, "0" bounds and empty lookups appear
     * as the no-limit string rather than as blanks.
     */
    private TextView mateAge;
    private TextView mateHeight;
    private TextView mateEducation;
    private TextView mateLocation;
    private TextView mateMarriage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findToolbar and findViews, because every findViewById
        // call there searches it.
        setContentView(R.layout.jy_profile_activity_my_info);

        findToolbar();
        findViews();
        // getData runs last, so every view field is already assigned when onUserInfoLoaded calls
        // onLoadMore and writes to them.
        getData();
    }

    private void findToolbar() {
        // Sets the toolbar title to the edit-info string through ToolbarHelper. The Toolbar is
        // looked up in the inflated layout, so this needs setContentView to have run first.
        ToolbarHelper.setupToolbarTitle(this, (Toolbar) findViewById(R.id.toolbar), getString(R.string.jy_profile_edit_info));
    }

    private void findViews() {
        // Binds every row's TextView, registers this activity as the click listener for the
        // editable rows, and attaches a TextViewWatcher to most value rows. An id missing from the
        // layout would give null here and throw NullPointerException at that view's first listener
        // call below.
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        percentage = (TextView) findViewById(R.id.tv_percentage);
        userId = (TextView) findViewById(R.id.tv_id);
        nickname = (TextView) findViewById(R.id.tv_nickname);
        age = (TextView) findViewById(R.id.tv_age);
        height = (TextView) findViewById(R.id.tv_height);
        location = (TextView) findViewById(R.id.tv_location);
        education = (TextView) findViewById(R.id.tv_education);
        income = (TextView) findViewById(R.id.tv_income);
        house = (TextView) findViewById(R.id.tv_house);
        car = (TextView) findViewById(R.id.tv_car);
        marriage = (TextView) findViewById(R.id.tv_marriage);
        registerResidence = (TextView) findViewById(R.id.tv_register_residence);
        nation = (TextView) findViewById(R.id.tv_nation);
        zodiac = (TextView) findViewById(R.id.tv_zodiac);
        constellation = (TextView) findViewById(R.id.tv_constellation);
        bloodType = (TextView) findViewById(R.id.tv_blood_type);
        weight = (TextView) findViewById(R.id.tv_weight);
        belief = (TextView) findViewById(R.id.tv_belief);
        smoke = (TextView) findViewById(R.id.tv_smoke);
        drink = (TextView) findViewById(R.id.tv_drink);
        haveChildren = (TextView) findViewById(R.id.tv_have_children);
        faceType = (TextView) findViewById(R.id.tv_face_type);
        bodyType = (TextView) findViewById(R.id.tv_body_type);
        hairstyle = (TextView) findViewById(R.id.tv_hairstyle);
        hairColor = (TextView) findViewById(R.id.tv_hair_color);
        homeRanking = (TextView) findViewById(R.id.tv_home_ranking);
        parentalStatus = (TextView) findViewById(R.id.tv_parental_status);
        fatherWork = (TextView) findViewById(R.id.tv_father_work);
        motherWork = (TextView) findViewById(R.id.tv_mother_work);
        parentalEconomy = (TextView) findViewById(R.id.tv_parental_economy);
        parentalInsurance = (TextView) findViewById(R.id.tv_parental_insurance);
        university = (TextView) findViewById(R.id.tv_university);
        major = (TextView) findViewById(R.id.tv_major);
        career = (TextView) findViewById(R.id.tv_career);
        companyType = (TextView) findViewById(R.id.tv_company_type);
        companyIndustry = (TextView) findViewById(R.id.tv_company_industry);
        workState = (TextView) findViewById(R.id.tv_work_state);
        masterLanguage = (TextView) findViewById(R.id.tv_master_the_language);
        mateAge = (TextView) findViewById(R.id.tv_mate_age);
        mateHeight = (TextView) findViewById(R.id.tv_mate_height);
        mateEducation = (TextView) findViewById(R.id.tv_mate_education);
        mateLocation = (TextView) findViewById(R.id.tv_mate_location);
        mateMarriage = (TextView) findViewById(R.id.tv_mate_marriage);

        // Each registered row reaches the single onClick, which tells rows apart by view id, so a
        // row added here also needs a branch there. userId and percentage are left out and stay
        // inert.
        nickname.setOnClickListener(this);
        age.setOnClickListener(this);
        height.setOnClickListener(this);
        location.setOnClickListener(this);
        education.setOnClickListener(this);
        income.setOnClickListener(this);
        house.setOnClickListener(this);
        car.setOnClickListener(this);
        marriage.setOnClickListener(this);
        registerResidence.setOnClickListener(this);
        nation.setOnClickListener(this);
        zodiac.setOnClickListener(this);
        constellation.setOnClickListener(this);
        bloodType.setOnClickListener(this);
        weight.setOnClickListener(this);
        belief.setOnClickListener(this);
        smoke.setOnClickListener(this);
        drink.setOnClickListener(this);
        haveChildren.setOnClickListener(this);
        faceType.setOnClickListener(this);
        hairstyle.setOnClickListener(this);
        hairColor.setOnClickListener(this);
        bodyType.setOnClickListener(this);
        homeRanking.setOnClickListener(this);
        parentalStatus.setOnClickListener(this);
        fatherWork.setOnClickListener(this);
        motherWork.setOnClickListener(this);
        parentalEconomy.setOnClickListener(this);
        parentalInsurance.setOnClickListener(this);
        university.setOnClickListener(this);
        major.setOnClickListener(this);
        career.setOnClickListener(this);
        companyType.setOnClickListener(this);
        companyIndustry.setOnClickListener(this);
        workState.setOnClickListener(this);
        masterLanguage.setOnClickListener(this);
        mateAge.setOnClickListener(this);
        mateHeight.setOnClickListener(this);
        mateEducation.setOnClickListener(this);
        mateLocation.setOnClickListener(this);
        mateMarriage.setOnClickListener(this);

        // Each watcher is built for the one view it is attached to. nickname and percentage get
        // none, while userId gets one even though it is not clickable.
        userId.addTextChangedListener(new TextViewWatcher(userId));
        age.addTextChangedListener(new TextViewWatcher(age));
        height.addTextChangedListener(new TextViewWatcher(height));
        location.addTextChangedListener(new TextViewWatcher(location));
        education.addTextChangedListener(new TextViewWatcher(education));
        income.addTextChangedListener(new TextViewWatcher(income));
        marriage.addTextChangedListener(new TextViewWatcher(marriage));
        house.addTextChangedListener(new TextViewWatcher(house));
        car.addTextChangedListener(new TextViewWatcher(car));
        registerResidence.addTextChangedListener(new TextViewWatcher(registerResidence));
        nation.addTextChangedListener(new TextViewWatcher(nation));
        bloodType.addTextChangedListener(new TextViewWatcher(bloodType));
        weight.addTextChangedListener(new TextViewWatcher(weight));
        belief.addTextChangedListener(new TextViewWatcher(belief));
        smoke.addTextChangedListener(new TextViewWatcher(smoke));
        drink.addTextChangedListener(new TextViewWatcher(drink));
        haveChildren.addTextChangedListener(new TextViewWatcher(haveChildren));
        faceType.addTextChangedListener(new TextViewWatcher(faceType));
        bodyType.addTextChangedListener(new TextViewWatcher(bodyType));
        hairstyle.addTextChangedListener(new TextViewWatcher(hairstyle));
        hairColor.addTextChangedListener(new TextViewWatcher(hairColor));
        homeRanking.addTextChangedListener(new TextViewWatcher(homeRanking));
        parentalStatus.addTextChangedListener(new TextViewWatcher(parentalStatus));
        fatherWork.addTextChangedListener(new TextViewWatcher(fatherWork));
        motherWork.addTextChangedListener(new TextViewWatcher(motherWork));
        parentalEconomy.addTextChangedListener(new TextViewWatcher(parentalEconomy));
        parentalInsurance.addTextChangedListener(new TextViewWatcher(parentalInsurance));
        university.addTextChangedListener(new TextViewWatcher(university));
        major.addTextChangedListener(new TextViewWatcher(major));
        career.addTextChangedListener(new TextViewWatcher(career));
        companyType.addTextChangedListener(new TextViewWatcher(companyType));
        companyIndustry.addTextChangedListener(new TextViewWatcher(companyIndustry));
        workState.addTextChangedListener(new TextViewWatcher(workState));
        masterLanguage.addTextChangedListener(new TextViewWatcher(masterLanguage));
        mateAge.addTextChangedListener(new TextViewWatcher(mateAge));
        mateHeight.addTextChangedListener(new TextViewWatcher(mateHeight));
        mateEducation.addTextChangedListener(new TextViewWatcher(mateEducation));
        mateLocation.addTextChangedListener(new TextViewWatcher(mateLocation));
        mateMarriage.addTextChangedListener(new TextViewWatcher(mateMarriage));
    }

    /**
     * Requests the full profile for the session user, using the session's quid and
     * platform with the complete protocol id list. This also runs after every successful update,
     * so the screen always redraws from server data rather than from local edits.
     */
    private void getData() {
        // UserSession.getUserInfo() must return a user here, since quid and platform are read from
        // it twice. A fresh presenter is created for each load and reports back to this activity
        // through onUserInfoLoaded or onRequestError.
        new UserInfoPresenter(this).loadUserInfo(this, UserSession.getUserInfo().quid, UserSession.getUserInfo().platform, ProtocolIdLists.getFullIdList());
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // The stored profile is replaced outright, with no merge with the previous object, and
        // every row is redrawn from it.
        this.userInfo = userInfo;
        onLoadMore();
    }

    @Override
    public void onRequestError(String errorMsg) {
        // Only shows the message. userInfo and the views keep their previous contents, so if the
        // very first load fails userInfo stays null and onClick keeps ignoring taps.
        ToastHelper.showToast(errorMsg);
    }

    /**
     * Fills every row from userInfo. Coded fields become labels through PlistManager list numbers,
     * and for most rows onClick reuses the same number as the submit key. The translate call made
     * here with a code is made again in onClick with a label to get the code back. Most rows show
     * whatever the lookup returns, even empty. Zodiac, constellation and the mate rows substitute
     * fixed strings for an empty result.
     */
    private void onLoadMore() {
        // An empty completeness counts as "0" for the progress bar and the label. For example,
        // completeness "75" gives progress 75 and a label built from "75%".
        progressBar.setProgress(Integer.parseInt(PathUtils.isEmpty(userInfo.completeness) ? "0" : userInfo.completeness));
        // The empty check is repeated so the label shows 0% for an empty value. Any other
        // completeness must be a decimal integer string, because the progress bar value is parsed
        // with Integer.parseInt.
        percentage.setText(String.format(getString(R.string.jy_profile_data_integrity), (PathUtils.isEmpty(userInfo.completeness) ? "0" : userInfo.completeness) + "%"));
        // String.valueOf is used so the row gets text whatever type uid has.
        userId.setText(String.valueOf(userInfo.uid));
        nickname.setText(userInfo.nick);
        // The age unit is appended whatever ageYears holds.
        age.setText(userInfo.ageYears + getString(R.string.jy_profile_unit_age));
        // An empty heightCm leaves the row blank instead of showing a bare unit. For example,
        // "170" is shown as "170" followed by the cm unit string.
        height.setText(PathUtils.isEmpty(userInfo.heightCm) ? "" : userInfo.heightCm + getString(R.string.jy_profile_unit_height_cm));
        // Label from list 104. In onClick the same list supplies the choices and turns the picked
        // label back into the education code.
        education.setText(PlistManager.getInstance().translate(104, userInfo.educationCode));
        income.setText(PlistManager.getInstance().translate(114, userInfo.incomeCode));

        // Province and city names come from lists 100 and 101. The row is cleared only when both
        // names are empty. Otherwise the two are concatenated, so province "A" with city "B" shows
        // "AB".
        String provinceName = PlistManager.getInstance().getName(100, userInfo.provinceCode);
        String cityName = PlistManager.getInstance().getName(101, userInfo.cityCode);
        if (PathUtils.isEmpty(provinceName) && PathUtils.isEmpty(cityName)) {
            location.setText("");
        } else {
            location.setText(provinceName + cityName);
        }
        // Marriage, house and car each use translate with their own list, 105, 121 and 122. The
        // same numbers are their submit keys in onClick.
        marriage.setText(PlistManager.getInstance().translate(105, userInfo.marriageCode));
        house.setText(PlistManager.getInstance().translate(121, userInfo.houseCode));
        car.setText(PlistManager.getInstance().translate(122, userInfo.carCode));

        // Uses the same province and city lists and the same display rule as the location row, but
        // with the residence province and city codes.
        String workplaceProvinceName = PlistManager.getInstance().getName(100, userInfo.residenceProvinceCode);
        String workplaceCityName = PlistManager.getInstance().getName(101, userInfo.residenceCityCode);
        if (PathUtils.isEmpty(workplaceProvinceName) && PathUtils.isEmpty(workplaceCityName)) {
            registerResidence.setText("");
        } else {
            registerResidence.setText(workplaceProvinceName + workplaceCityName);
        }
        // Nation label from list 111, also its submit key.
        nation.setText(PlistManager.getInstance().translate(111, userInfo.nationCode));

        // Looked up from userInfo.age in list 118. An empty result shows the common unknown string
        // instead of a blank row, which the plain translate rows do not do.
        String zodiacName = PlistManager.getInstance().translate(118, userInfo.age);
        zodiac.setText(PathUtils.isEmpty(zodiacName) ? getString(R.string.jy_common_unknown) : zodiacName);

        // Same fallback as zodiac: list 117 applied to constellationCode, with an empty result
        // shown as the unknown string.
        String constellationName = PlistManager.getInstance().translate(117, userInfo.constellationCode);
        constellation.setText(PathUtils.isEmpty(constellationName) ? getString(R.string.jy_common_unknown) : constellationName);

        // Blood type from list 116, also its submit key.
        bloodType.setText(PlistManager.getInstance().translate(116, userInfo.bloodTypeCode));
        // Same rule as height: an empty weightKg gives a blank row, otherwise the value plus the
        // weight unit, so "60" shows as "60" followed by that unit.
        weight.setText(PathUtils.isEmpty(userInfo.weightKg) ? "" : userInfo.weightKg + getString(R.string.jy_profile_unit_weight));
        belief.setText(PlistManager.getInstance().translate(119, userInfo.beliefCode));
        // Smoke and drink use getName rather than translate for display. Their onClick branches
        // use getName for the current label but translate to turn a picked label into a code.
        smoke.setText(PlistManager.getInstance().getName(150, userInfo.smokeCode));
        drink.setText(PlistManager.getInstance().getName(151, userInfo.drinkCode));
        haveChildren.setText(PlistManager.getInstance().translate(106, userInfo.childrenCode));
        // Face type, body type and hairstyle also use getName, with lists 148, 123 and 146.
        faceType.setText(PlistManager.getInstance().getName(148, userInfo.faceTypeCode));
        bodyType.setText(PlistManager.getInstance().getName(123, userInfo.bodyTypeCode));
        hairstyle.setText(PlistManager.getInstance().getName(146, userInfo.hairstyleCode));
        hairColor.setText(PlistManager.getInstance().getName(147, userInfo.avatarUrl));
        // Home ranking and parental status use translate with lists 163 and 243.
        homeRanking.setText(PlistManager.getInstance().translate(163, userInfo.homeRankingCode));
        parentalStatus.setText(PlistManager.getInstance().translate(243, userInfo.parentalStatusCode));
        // Father work and mother work read the same list 275, each from its own code field.
        fatherWork.setText(PlistManager.getInstance().translate(275, userInfo.fatherWorkCode));
        motherWork.setText(PlistManager.getInstance().translate(275, userInfo.motherWorkCode));
        // Parental economy and insurance use lists 277 and 278.
        parentalEconomy.setText(PlistManager.getInstance().translate(277, userInfo.parentalEconomyCode));
        parentalInsurance.setText(PlistManager.getInstance().translate(278, userInfo.parentalInsuranceCode));
        // University uses getName with list 120, like the smoke-style rows.
        university.setText(PlistManager.getInstance().getName(120, userInfo.universityCode));
        major.setText(PlistManager.getInstance().translate(187, userInfo.majorCode));
        // Career, company type and industry use translate with lists 107, 184 and 179.
        career.setText(PlistManager.getInstance().translate(107, userInfo.careerCode));
        companyType.setText(PlistManager.getInstance().translate(184, userInfo.companyTypeCode));
        companyIndustry.setText(PlistManager.getInstance().translate(179, userInfo.companyIndustryCode));
        // Work state and language use getName with lists 180 and 161.
        workState.setText(PlistManager.getInstance().getName(180, userInfo.workStateCode));
        masterLanguage.setText(PlistManager.getInstance().getName(161, userInfo.languageCode));

        // A single builder is reused, first for the age text and then for the height text. Each
        // use starts by emptying it.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.delete(0, stringBuilder.length());
        // A bound counts as unset when it is empty or "0", the same "0" that onClick submits for a
        // no-limit bound. ageMin "0" with ageMax "35" gives "35" plus the below-age string. "20"
        // with "" gives "20" plus the above-age string. "20" with "35" gives "20", the age unit,
        // the to string, "35" and the age unit again.
        if ((PathUtils.isEmpty(userInfo.mateCondition.ageMin) || "0".equals(userInfo.mateCondition.ageMin)) && !(PathUtils.isEmpty(userInfo.mateCondition.ageMax) || "0".equals(userInfo.mateCondition.ageMax))) { // 只有最大年龄没有最小年龄
            stringBuilder.append(userInfo.mateCondition.ageMax);
            stringBuilder.append(getString(R.string.jy_below_age));
        } else if (!(PathUtils.isEmpty(userInfo.mateCondition.ageMin) || "0".equals(userInfo.mateCondition.ageMin)) && (PathUtils.isEmpty(userInfo.mateCondition.ageMax) || "0".equals(userInfo.mateCondition.ageMax))) { // 只有最小年龄没有最大年龄
            stringBuilder.append(userInfo.mateCondition.ageMin);
            stringBuilder.append(getString(R.string.jy_above_age));
        } else if ((PathUtils.isEmpty(userInfo.mateCondition.ageMin) || "0".equals(userInfo.mateCondition.ageMin)) && (PathUtils.isEmpty(userInfo.mateCondition.ageMax) || "0".equals(userInfo.mateCondition.ageMax))) { // 不限
            stringBuilder.append(getString(R.string.jy_no_limited));
        } else { // 有最小年龄，也有最大年龄
            stringBuilder.append(userInfo.mateCondition.ageMin);
            stringBuilder.append(getString(R.string.jy_profile_unit_age));
            stringBuilder.append(getString(R.string.jy_to));
            stringBuilder.append(userInfo.mateCondition.ageMax);
            stringBuilder.append(getString(R.string.jy_profile_unit_age));
        }
        // After this the builder still holds the age text, which is why it is cleared before the
        // height text is built.
        mateAge.setText(stringBuilder.toString());

        // Empties the age text so the height text starts clean. The four branches mirror the age
        // ones; for example, heightMin "160" with heightMax "0" gives "160" plus the above-height
        // string.
        stringBuilder.delete(0, stringBuilder.length());
        if ((PathUtils.isEmpty(userInfo.mateCondition.heightMin) || "0".equals(userInfo.mateCondition.heightMin)) && !(PathUtils.isEmpty(userInfo.mateCondition.heightMax) || "0".equals(userInfo.mateCondition.heightMax))) { // 只有最高身高没有最矮身高
            stringBuilder.append(userInfo.mateCondition.heightMax);
            stringBuilder.append(getString(R.string.jy_below_height));
        } else if (!(PathUtils.isEmpty(userInfo.mateCondition.heightMin) || "0".equals(userInfo.mateCondition.heightMin)) && (PathUtils.isEmpty(userInfo.mateCondition.heightMax) || "0".equals(userInfo.mateCondition.heightMax))) { // 只有最矮身高没有最高身高
            stringBuilder.append(userInfo.mateCondition.heightMin);
            stringBuilder.append(getString(R.string.jy_above_height));
        } else if ((PathUtils.isEmpty(userInfo.mateCondition.heightMin) || "0".equals(userInfo.mateCondition.heightMin)) && (PathUtils.isEmpty(userInfo.mateCondition.heightMax) || "0".equals(userInfo.mateCondition.heightMax))) { // 不限
            stringBuilder.append(getString(R.string.jy_no_limited));
        } else { // 有最矮身高也有最高身高
            stringBuilder.append(userInfo.mateCondition.heightMin);
            stringBuilder.append(getStringRes(R.string.jy_profile_unit_height_cm));
            stringBuilder.append(getString(R.string.jy_to));
            stringBuilder.append(userInfo.mateCondition.heightMax);
            stringBuilder.append(getStringRes(R.string.jy_profile_unit_height_cm));
        }
        mateHeight.setText(stringBuilder.toString());
        // Mate education uses list 133. An empty label shows the no-limit string instead of a
        // blank row.
        String mateEducationValue = PlistManager.getInstance().translate(133, userInfo.mateCondition.education);
        if (!PathUtils.isEmpty(mateEducationValue)) {
            mateEducation.setText(mateEducationValue);
        } else {
            mateEducation.setText(R.string.jy_no_limited);
        }
        // Uses the same province and city lists as the user's own location, but different text
        // rules. Province "A" with an empty city name shows "A" followed by the no-limit string,
        // and both present show "AB".
        String mateLocationProvinceValue = PlistManager.getInstance().getName(100, userInfo.mateCondition.provinceCode);
        String mateLocationCityValue = PlistManager.getInstance().getName(101, userInfo.mateCondition.cityCode);
        if (PathUtils.isEmpty(mateLocationProvinceValue) && PathUtils.isEmpty(mateLocationCityValue)) { // 双空为不限
            mateLocation.setText(R.string.jy_no_limited);
        } else if (!PathUtils.isEmpty(mateLocationProvinceValue) && PathUtils.isEmpty(mateLocationCityValue)) { // 有省无市，代表某省不限
            mateLocation.setText(mateLocationProvinceValue + getString(R.string.jy_no_limited));
        } else {
            mateLocation.setText(mateLocationProvinceValue + mateLocationCityValue);
        }
        // Mate marriage uses list 132, with the same no-limit fallback as mate education.
        String mateMarriageValue = PlistManager.getInstance().translate(132, userInfo.mateCondition.marriage);
        if (!PathUtils.isEmpty(mateMarriageValue)) {
            mateMarriage.setText(mateMarriageValue);
        } else {
            mateMarriage.setText(R.string.jy_no_limited);
        }
    }

    @Override
    public void onClick(View view) {
        // Every editor needs the loaded profile for its current value, so taps before the first
        // successful load do nothing.
        if (userInfo == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.tv_nickname) {
            // The dialog is prefilled with the current nickname and dismissed by the listener
            // itself. Key 3 is the nickname key, and onUpdateSuccess checks the same key to post
            // the nickname event.
            new InputDialog(getContext(), new InputDialog.OnInputListener() {
                        @Override
                        public void onInput(InputDialog dialog, String value) {
                            dialog.dismiss();
                            if (!PathUtils.isEmpty(value) && !value.equals(userInfo.nick)) { // 内容修改了才提交
                                submitField(3, value);
                            }
                        }
                    },
                    userInfo.nick).show();
        } else if (viewId == R.id.tv_age) {
            // Age, zodiac and constellation all show the same short toast and submit nothing.
            showShortToast(R.string.jy_profile_item_contact_customer_service_modify);
        } else if (viewId == R.id.tv_zodiac) {
            showShortToast(R.string.jy_profile_item_contact_customer_service_modify);
        } else if (viewId == R.id.tv_constellation) {
            showShortToast(R.string.jy_profile_item_contact_customer_service_modify);
        } else if (viewId == R.id.tv_height) {
            // Height options come from UserInfoParser, not PlistManager. The chosen string is sent
            // as is under key 112, with no code lookup, and compared with heightCm.
            final String[] items = UserInfoParser.getHeightOptions();
            new WheelPickerDialog(getActivity(), R.string.jy_profile_height, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(userInfo.heightCm)) { // 内容修改了才提交
                                submitField(112, value);
                            }
                        }
                    })
                    .showSingleWheel(items, userInfo.heightCm);
        } else if (viewId == R.id.tv_education) {
            // Typical single-value branch. currentValue is fixed when the row is tapped, and the
            // listener compares the pick against it. For example, if educationCode translates to
            // label X and X is picked again, nothing is sent. Picking Y sends translate(104, Y)
            // under key 104.
            final String[] items = PlistManager.getInstance().getItems(104);
            final String currentValue = PlistManager.getInstance().translate(104, userInfo.educationCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_education, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(104, value); // 将当前选中的项目名转为对应的code
                                submitField(104, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_income) {
            // Same pattern with list 114 for the options, the current label, the conversion and
            // the submit key.
            final String[] items = PlistManager.getInstance().getItems(114);
            final String currentValue = PlistManager.getInstance().translate(114, userInfo.incomeCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_income, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(114, value); // 将当前选中的项目名转为对应的code
                                submitField(114, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_location) {
            // The city wheel is seeded with the stored codes rather than labels and returns two
            // labels, converted with lists 100 and 101. If either code differs, both are submitted
            // in one request, so changing only the city still resends the province.
            new WheelPickerDialog(getActivity(), R.string.jy_profile_location, new WheelPickerDialog.OnTwoValueSelectedListener() {
                        @Override
                        public void onPairSelected(String item1, String item2) {
                            String provinceCode = PlistManager.getInstance().translate(100, item1); // 将当前选中的项目名转为对应的code
                            String cityCode = PlistManager.getInstance().translate(101, item2); // 将当前选中的项目名转为对应的code
                            if (!userInfo.provinceCode.equals(provinceCode) || !userInfo.cityCode.equals(cityCode)) {
                                submitFields(100, provinceCode, 101, cityCode);
                            }
                        }
                    })
                    .showCityWheel(userInfo.provinceCode, userInfo.cityCode);
        } else if (viewId == R.id.tv_house) {
            // Same single-value pattern with list 121 throughout.
            final String[] items = PlistManager.getInstance().getItems(121);
            final String currentValue = PlistManager.getInstance().translate(121, userInfo.houseCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_house, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(121, value); // 将当前选中的项目名转为对应的code
                                submitField(121, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_car) {
            // Same single-value pattern with list 122 throughout.
            final String[] items = PlistManager.getInstance().getItems(122);
            final String currentValue = PlistManager.getInstance().translate(122, userInfo.carCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_car, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(122, value); // 将当前选中的项目名转为对应的code
                                submitField(122, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_marriage) {
            // Same single-value pattern with list 105 throughout.
            final String[] items = PlistManager.getInstance().getItems(105);
            final String currentValue = PlistManager.getInstance().translate(105, userInfo.marriageCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_marriage, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(105, value); // 将当前选中的项目名转为对应的code
                                submitField(105, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_register_residence) {
            // The picker starts from the stored residence province and city codes, and its result is
            // saved under keys 102 and 103, not 100 and 101.
            new WheelPickerDialog(getActivity(), R.string.jy_profile_register_residence, new WheelPickerDialog.OnTwoValueSelectedListener() {
                        @Override
                        public void onPairSelected(String item1, String item2) {
                            String provinceCode = PlistManager.getInstance().translate(100, item1); // 将当前选中的项目名转为对应的code
                            String cityCode = PlistManager.getInstance().translate(101, item2); // 将当前选中的项目名转为对应的code
                            // As in the location branch, a change to either code sends both codes
                            // together.
                            if (!provinceCode.equals(userInfo.residenceProvinceCode) || !cityCode.equals(userInfo.residenceCityCode)) {
                                submitFields(102, provinceCode, 103, cityCode);
                            }
                        }
                    })
                    .showCityWheel(userInfo.residenceProvinceCode, userInfo.residenceCityCode);
        } else if (viewId == R.id.tv_nation) {
            // Same single-value pattern with list 111 throughout.
            final String[] items = PlistManager.getInstance().getItems(111);
            final String currentValue = PlistManager.getInstance().translate(111, userInfo.nationCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_nation, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(111, value); // 将当前选中的项目名转为对应的code
                                submitField(111, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_blood_type) {
            // Same single-value pattern with list 116 throughout.
            final String[] items = PlistManager.getInstance().getItems(116);
            final String currentValue = PlistManager.getInstance().translate(116, userInfo.bloodTypeCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_blood_type, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(116, value); // 将当前选中的项目名转为对应的code
                                submitField(116, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_weight) {
            // Weight options come from a resource array. The picked string is sent as is under key
            // 113 and compared with userInfo.weightKg, the same field shown in the weight row.
            final String[] items = getResources().getStringArray(R.array.jy_weight_picker);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_weight, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(userInfo.weightKg)) { // 内容修改了才提交
                                submitField(113, value);
                            }
                        }
                    })
                    .showSingleWheel(items, userInfo.weightKg);
        } else if (viewId == R.id.tv_belief) {
            // Same single-value pattern with list 119 throughout.
            final String[] items = PlistManager.getInstance().getItems(119);
            final String currentValue = PlistManager.getInstance().translate(119, userInfo.beliefCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_belief, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(119, value); // 将当前选中的项目名转为对应的code
                                submitField(119, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_smoke) {
            // The current label comes from getName while the picked label goes through translate,
            // matching how onLoadMore shows this row. The same split is used by the drink, face
            // type, body type, hairstyle, hair color, university, work state and language
            // branches.
            final String[] items = PlistManager.getInstance().getItems(150);
            final String currentValue = PlistManager.getInstance().getName(150, userInfo.smokeCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_smoke_type, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(150, value); // 将当前选中的项目名转为对应的code
                                submitField(150, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_drink) {
            // getName and translate split as for smoke, with list 151 and key 151.
            final String[] items = PlistManager.getInstance().getItems(151);
            final String currentValue = PlistManager.getInstance().getName(151, userInfo.drinkCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_drink_type, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(151, value); // 将当前选中的项目名转为对应的code
                                submitField(151, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_have_children) {
            // Same single-value pattern with list 106 throughout.
            final String[] items = PlistManager.getInstance().getItems(106);
            final String currentValue = PlistManager.getInstance().translate(106, userInfo.childrenCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_have_children, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(106, value); // 将当前选中的项目名转为对应的code
                                submitField(106, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_face_type) {
            // getName and translate split with list 148 and key 148.
            final String[] items = PlistManager.getInstance().getItems(148);
            final String currentValue = PlistManager.getInstance().getName(148, userInfo.faceTypeCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_face_type, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(148, value); // 将当前选中的项目名转为对应的code
                                submitField(148, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_body_type) {
            // getName and translate split with list 123 and key 123.
            final String[] items = PlistManager.getInstance().getItems(123);
            final String currentValue = PlistManager.getInstance().getName(123, userInfo.bodyTypeCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_body_type, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(123, value); // 将当前选中的项目名转为对应的code
                                submitField(123, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_hairstyle) {
            // getName and translate split with list 146 and key 146.
            final String[] items = PlistManager.getInstance().getItems(146);
            final String currentValue = PlistManager.getInstance().getName(146, userInfo.hairstyleCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_hairstyle, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(146, value); // 将当前选中的项目名转为对应的code
                                submitField(146, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_hair_color) {
            // getName and translate split with list 147, also the submit key.
            final String[] items = PlistManager.getInstance().getItems(147);
            final String currentValue = PlistManager.getInstance().getName(147, userInfo.avatarUrl);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_hair_color, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(147, value); // 将当前选中的项目名转为对应的code
                                submitField(147, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_home_ranking) {
            // Same single-value pattern with list 163 throughout.
            final String[] items = PlistManager.getInstance().getItems(163);
            final String currentValue = PlistManager.getInstance().translate(163, userInfo.homeRankingCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_home_ranking, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(163, value); // 将当前选中的项目名转为对应的code
                                submitField(163, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_parental_status) {
            // Same single-value pattern with list 243 throughout.
            final String[] items = PlistManager.getInstance().getItems(243);
            final String currentValue = PlistManager.getInstance().translate(243, userInfo.parentalStatusCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_parental_status, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(243, value); // 将当前选中的项目名转为对应的code
                                submitField(243, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_father_work) {
            // List 275 supplies the options, the current label and the conversion, and 275 is also
            // the submit key.
            final String[] items = PlistManager.getInstance().getItems(275);
            final String currentValue = PlistManager.getInstance().translate(275, userInfo.fatherWorkCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_father_work, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(275, value); // 将当前选中的项目名转为对应的code
                                submitField(275, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_mother_work) {
            // The options, current label and conversion use list 275, shared with father work. The
            // code is submitted under key 276, though, so it goes under a different key from
            // father work.
            final String[] items = PlistManager.getInstance().getItems(275);
            final String currentValue = PlistManager.getInstance().translate(275, userInfo.motherWorkCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_mother_work, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(275, value); // 将当前选中的项目名转为对应的code
                                submitField(276, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_parental_economy) {
            // Same single-value pattern with list 277 throughout.
            final String[] items = PlistManager.getInstance().getItems(277);
            final String currentValue = PlistManager.getInstance().translate(277, userInfo.parentalEconomyCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_parental_economy, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(277, value); // 将当前选中的项目名转为对应的code
                                submitField(277, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_parental_insurance) {
            // Same single-value pattern with list 278 throughout.
            final String[] items = PlistManager.getInstance().getItems(278);
            final String currentValue = PlistManager.getInstance().translate(278, userInfo.parentalInsuranceCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_parental_insurance, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(278, value); // 将当前选中的项目名转为对应的code
                                submitField(278, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_university) {
            // getName and translate split with list 120 and key 120.
            final String[] items = PlistManager.getInstance().getItems(120);
            final String currentValue = PlistManager.getInstance().getName(120, userInfo.universityCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_university, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(120, value); // 将当前选中的项目名转为对应的code
                                submitField(120, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_major) {
            // Same single-value pattern with list 187 throughout.
            final String[] items = PlistManager.getInstance().getItems(187);
            final String currentValue = PlistManager.getInstance().translate(187, userInfo.majorCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_major, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(187, value); // 将当前选中的项目名转为对应的code
                                submitField(187, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_career) {
            // Same single-value pattern with list 107 throughout.
            final String[] items = PlistManager.getInstance().getItems(107);
            final String currentValue = PlistManager.getInstance().translate(107, userInfo.careerCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_career, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(107, value); // 将当前选中的项目名转为对应的code
                                submitField(107, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_company_type) {
            // Same single-value pattern with list 184 throughout.
            final String[] items = PlistManager.getInstance().getItems(184);
            final String currentValue = PlistManager.getInstance().translate(184, userInfo.companyTypeCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_company_type, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(184, value); // 将当前选中的项目名转为对应的code
                                submitField(184, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_company_industry) {
            // Same single-value pattern with list 179 throughout.
            final String[] items = PlistManager.getInstance().getItems(179);
            final String currentValue = PlistManager.getInstance().translate(179, userInfo.companyIndustryCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_company_industry, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(179, value); // 将当前选中的项目名转为对应的code
                                submitField(179, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_work_state) {
            // getName and translate split with list 180 and key 180.
            final String[] items = PlistManager.getInstance().getItems(180);
            final String currentValue = PlistManager.getInstance().getName(180, userInfo.workStateCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_work_state, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(180, value); // 将当前选中的项目名转为对应的code
                                submitField(180, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_master_the_language) {
            // getName and translate split with list 161 and key 161.
            final String[] items = PlistManager.getInstance().getItems(161);
            final String currentValue = PlistManager.getInstance().getName(161, userInfo.languageCode);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_master_the_language, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                String code = PlistManager.getInstance().translate(161, value); // 将当前选中的项目名转为对应的code
                                submitField(161, code);
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_mate_age) {
            // The age wheel is seeded with the stored bounds. The listener normalizes both
            // results: empty becomes the no-limit string, then the no-limit string becomes "0".
            // For example, no limit for the minimum and "35" for the maximum yield "0" and "35",
            // which onLoadMore later shows as "35" plus the below-age string. The pair goes under
            // keys 127 and 128.
            new WheelPickerDialog(getActivity(), R.string.jy_common_age, new WheelPickerDialog.OnTwoValueSelectedListener() {
                        @Override
                        public void onPairSelected(String item1, String item2) {
                            // A picked entry counts as no limit only if it equals this string
                            // exactly, since each check below uses equals.
                            String notLimit = getString(R.string.jy_no_limited);
                            if (PathUtils.isEmpty(item1)) {
                                item1 = notLimit;
                            }

                            if (PathUtils.isEmpty(item2)) {
                                item2 = notLimit;
                            }

                            if (notLimit.equals(item1) && notLimit.equals(item2)) { // 如果最小年龄和最大年龄都不限，就算年龄不限
                                item1 = "0";
                                item2 = "0";
                            } else if (notLimit.equals(item1) && !notLimit.equals(item2)) { // 如果最小年龄不限，就用0代替
                                item1 = "0";
                            } else if (!notLimit.equals(item1) && notLimit.equals(item2)) { // 如果最大年龄不限，就用0代替
                                item2 = "0";
                            } // 其余情况按正常情况处理

                            // The comparison uses the normalized values. Picking no limit again
                            // while ageMin is already "0" sends nothing. A stored empty bound
                            // differs from "0", so the same pick does trigger a submit.
                            if (!item1.equals(userInfo.mateCondition.ageMin) || !item2.equals(userInfo.mateCondition.ageMax)) { // 内容修改了才提交
                                submitFields(127, item1, 128, item2);
                            }
                        }
                    })
                    .showAgeWheel(userInfo.mateCondition.ageMin, userInfo.mateCondition.ageMax);
        } else if (viewId == R.id.tv_mate_height) {
            // Same normalization as the age branch, using heightMin and heightMax with keys 129
            // and 130. For example, "160" with no limit becomes "160" and "0".
            new WheelPickerDialog(getActivity(), R.string.jy_profile_height, new WheelPickerDialog.OnTwoValueSelectedListener() {
                        @Override
                        public void onPairSelected(String item1, String item2) {
                            String notLimit = getString(R.string.jy_no_limited);
                            if (PathUtils.isEmpty(item1)) {
                                item1 = notLimit;
                            }

                            if (PathUtils.isEmpty(item2)) {
                                item2 = notLimit;
                            }

                            if (notLimit.equals(item1) && notLimit.equals(item2)) { // 如果最小身高和最大身高都不限，就算身高不限
                                item1 = "0";
                                item2 = "0";
                            } else if (notLimit.equals(item1) && !notLimit.equals(item2)) { // 如果最小身高不限，就用0代替
                                item1 = "0";
                            } else if (!notLimit.equals(item1) && notLimit.equals(item2)) { // 如果最大身高不限，就用0代替
                                item2 = "0";
                            } // 其余情况按正常情况处理

                            // As for age, either normalized bound differing from the stored one
                            // sends both bounds together.
                            if (!item1.equals(userInfo.mateCondition.heightMin) || !item2.equals(userInfo.mateCondition.heightMax)) { // 内容修改了才提交
                                submitFields(129, item1, 130, item2);
                            }
                        }
                    })
                    .showHeightWheel(userInfo.mateCondition.heightMin, userInfo.mateCondition.heightMax);
        } else if (viewId == R.id.tv_mate_education) {
            // withNoLimitOption adds a no-limit entry to the options from list 133. The picked
            // label is turned into an int code with getIndex and sent as its decimal string.
            final String[] items = UserInfoParser.withNoLimitOption(PlistManager.getInstance().getItems(133));
            // The current label is found with translate, but the picked label is converted with
            // getIndex, whose int result is sent in decimal. For example, 2 is submitted as "2"
            // under key 133.
            final String currentValue = PlistManager.getInstance().translate(133, userInfo.mateCondition.education);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_education, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                int code = PlistManager.getInstance().getIndex(133, value); // 将当前选中的项目名转为对应的code
                                submitField(133, String.valueOf(code));
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        } else if (viewId == R.id.tv_mate_location) {
            // The codes are compared with the stored provinceCode and cityCode in string form. For
            // example, getIndex returning 5 is compared as "5". Both are sent together under keys
            // 136 and 137.
            new WheelPickerDialog(getActivity(), R.string.jy_profile_location, new WheelPickerDialog.OnTwoValueSelectedListener() {
                        @Override
                        public void onPairSelected(String item1, String item2) {
                            // Both labels are converted with getIndex rather than translate,
                            // unlike the branch for the user's own location.
                            int provinceCode = PlistManager.getInstance().getIndex(100, item1); // 将当前选中的项目名转为对应的code
                            int cityCode = PlistManager.getInstance().getIndex(101, item2); // 将当前选中的项目名转为对应的code
                            if (!String.valueOf(provinceCode).equals(userInfo.mateCondition.provinceCode) || !String.valueOf(cityCode).equals(userInfo.mateCondition.cityCode)) {
                                submitFields(136, String.valueOf(provinceCode), 137, String.valueOf(cityCode));
                            }
                        }
                    })
                    .showOptionalCityWheel(userInfo.mateCondition.provinceCode, userInfo.mateCondition.cityCode);
        } else if (viewId == R.id.tv_mate_marriage) {
            // Works like the mate education branch, with list 132 and key 132. The current label
            // is computed from mateCondition.marriage.
            final String[] items = UserInfoParser.withNoLimitOption(PlistManager.getInstance().getItems(132));
            final String currentValue = PlistManager.getInstance().translate(132, userInfo.mateCondition.marriage);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_marriage, new WheelPickerDialog.OnValueSelectedListener() {
                        @Override
                        public void onValueSelected(String value) {
                            if (!PathUtils.isEmpty(value) && !value.equals(currentValue)) { // 内容修改了才提交
                                int code = PlistManager.getInstance().getIndex(132, value); // 将当前选中的项目名转为对应的code
                                submitField(132, String.valueOf(code));
                            }
                        }
                    })
                    .showSingleWheel(items, currentValue);
        }
    }

    /**
     * 提交单项
     */
    private void submitField(int itemID, String itemValue) {
        // Wraps one field in a JSON object keyed by the item id in decimal, so submitField(104,
        // "3") sends {"104":"3"}. A new UpdateInfoPresenter handles each submission and reports
        // back to this activity. If put throws JSONException, the trace is printed and no request
        // is made.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(String.valueOf(itemID), itemValue);
            new UpdateInfoPresenter(this).updateInfo(this, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交多项
     */
    private void submitFields(int itemID_1, String itemValue_1, int itemID_2, String itemValue_2) {
        // Works like submitField but puts two entries in one request, so pairs such as province
        // and city, or a minimum and a maximum, are sent together. If both ids are equal, the
        // second put replaces the first value.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(String.valueOf(itemID_1), itemValue_1);
            jsonObject.put(String.valueOf(itemID_2), itemValue_2);
            new UpdateInfoPresenter(this).updateInfo(this, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateSuccess(String s, Map<String, String> map) {
        // Shows the server message s, then walks the fields in map. Each key must be a decimal
        // item id, as submitField builds them: Integer.parseInt on a non-numeric key throws
        // NumberFormatException, which the JSONException handler does not catch. When key 3, the
        // nickname, is present, its new value is posted on the EventBus under the nickname update
        // tag.
        ToastHelper.showToast(s);
        // If userInfo.userJson does not parse as JSON, the whole loop is skipped, including the
        // nickname event. The reload below still happens.
        try {
            // userInfo is non-null here, because onClick only submits after a profile has been
            // loaded.
            JSONObject jsonObject = new JSONObject(userInfo.userJson);
            for (String key : map.keySet()) {
                String value = map.get(key);
                jsonObject.put(key, value);
                if (!PathUtils.isEmpty(key) && Integer.parseInt(key) == 3) { // 昵称修改成功后发广播
                    EventBus.getDefault().post(value, "com.cyvaza.baihejiayuan.action.update.nickname");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getData();
    }
}
