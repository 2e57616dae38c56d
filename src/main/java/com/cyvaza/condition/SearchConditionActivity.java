/*
 * Lets the user edit a search filter held in a SearchCondition working copy and save it back to
 * the session. onCreate copies the session's saved condition into that copy, binds one text row
 * per criterion and renders all rows. Each row click opens a WheelPickerDialog whose callback
 * writes the choice into the copy and updates only that row. House, car, constellation and
 * marriage are gated on the session user-info online flag and show PayVipDialog instead when it is
 * false. Saving puts the twelve edited fields into JSON, stores the JSON and the object on the
 * session, sets the SearchGreetCache index to 1 and returns RESULT_CONDITION_SAVED.
 */
package com.cyvaza.condition;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import syvelio.mage.utils.PathUtils;
import syvelio.mage.jump.builder.ModuleJump;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.SearchCondition;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.ToolbarHelper;
import com.cyvaza.framework.util.UserInfoParser;
import com.cyvaza.framework.view.dialog.PayVipDialog;
import com.cyvaza.framework.view.dialog.WheelPickerDialog;
import com.cyvaza.plist.manager.PlistManager;
import com.cyvaza.search.R;
import com.cyvaza.search.SearchFragment;
import com.cyvaza.search.cache.SearchGreetCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for every row, so onClick tells the rows apart only by
 * view id.
 */
public class SearchConditionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each row both shows one criterion and, once initViews registers it, opens that criterion's
     * picker; vipHintText and vipDivider are only shown or hidden.
     */
    private TextView ageText;
    private TextView locationText;
    private TextView heightText;
    private TextView educationText;
    private TextView incomeText;
    private TextView vipText;
    private TextView vipHintText;
    private TextView houseText;
    private TextView carText;
    private TextView constellationText;
    private TextView marriageText;
    private View vipDivider;

    /**
     * Working copy that every picker edits. It starts with SearchCondition's defaults, is
     * overwritten field by field from the session in onCreate, and on save is handed to the
     * session as is.
     */
    public SearchCondition condition = new SearchCondition();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_condition);

        // Copying into a separate instance keeps edits away from the session object until save, so
        // leaving without saving drops them; with no saved condition the defaults are rendered.
        if(UserSession.getUserInfo().searchCondition != null){
            copyConditionFields(UserSession.getUserInfo().searchCondition, condition);
        }

        // initViews must run first because refreshConditionText writes into the views it looks up.
        initViews();
        refreshConditionText();
    }

    /**
     * Only these twelve fields are copied; any other field of the target keeps its default value.
     */
    private void copyConditionFields(SearchCondition from, SearchCondition to) {
        to.minAge = from.minAge;
        to.maxAge = from.maxAge;
        to.education = from.education;
        to.workLocation = from.workLocation;
        to.workSubLocation = from.workSubLocation;
        to.income = from.income;
        to.minHeight = from.minHeight;
        to.maxHeight = from.maxHeight;
        to.house = from.house;
        to.car = from.car;
        to.constellation = from.constellation;
        to.marriage = from.marriage;
    }

    /**
     * Looks up every row view and registers the click targets; nothing is read from condition
     * here.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ToolbarHelper.setupToolbarTitle(this, toolbar, getString(R.string.jy_search_string));


        ageText = (TextView) findViewById(R.id.tv_age);
        locationText = (TextView) findViewById(R.id.tv_location);
        heightText = (TextView) findViewById(R.id.tv_height);
        educationText = (TextView) findViewById(R.id.tv_education);
        incomeText = (TextView) findViewById(R.id.tv_income);
        houseText = (TextView) findViewById(R.id.tv_house);
        carText = (TextView) findViewById(R.id.tv_car);
        constellationText = (TextView) findViewById(R.id.tv_constellation);
        marriageText = (TextView) findViewById(R.id.tv_marriage);
        vipText = (TextView) findViewById(R.id.tv_vip);
        vipHintText = (TextView) findViewById(R.id.tv_vip_hint);
        vipDivider = findViewById(R.id.div_vip);


        // Every click from these rows is routed to onClick below; vipHintText and vipDivider get
        // no listener.
        ageText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        heightText.setOnClickListener(this);
        educationText.setOnClickListener(this);
        incomeText.setOnClickListener(this);
        houseText.setOnClickListener(this);
        carText.setOnClickListener(this);
        constellationText.setOnClickListener(this);
        marriageText.setOnClickListener(this);
        vipText.setOnClickListener(this);

    }

    /**
     * Renders every row from condition in one pass. Age and height use the string "0" for an open
     * bound, and the list-backed fields are turned into labels through PlistManager, falling back
     * to the no-limit text when the label is empty.
     */
    private void refreshConditionText() {

        // One builder is reused for the age and height rows and cleared before each.
        StringBuilder sb = new StringBuilder();

        sb.delete(0, sb.length());
        // When the flag is true the divider is shown and the VIP entry and hint are hidden; when
        // it is false it is the reverse. The gated rows in onClick test the same flag.
        if(UserSession.getUserInfo().online){
            vipDivider.setVisibility(View.VISIBLE);
            vipText.setVisibility(View.GONE);
            vipHintText.setVisibility(View.GONE);
        }else {
            vipDivider.setVisibility(View.GONE);
            vipText.setVisibility(View.VISIBLE);
            vipHintText.setVisibility(View.VISIBLE);
        }

        // Four cases on the "0" sentinel. For example min "0" and max "30" give 30 plus the
        // below-age text, "20" and "0" give 20 plus the above-age text, both "0" give the no-limit
        // text, and "20" and "35" give 20, unit, to-text, 35, unit. A null bound fails every
        // equality test and falls into the range branch.
        if ("0".equals(condition.minAge) && !"0".equals(condition.maxAge)) {
            sb.append(condition.maxAge);
            sb.append(getString(R.string.jy_below_age));
        } else if (!"0".equals(condition.minAge) && "0".equals(condition.maxAge)) {
            sb.append(condition.minAge);
            sb.append(getString(R.string.jy_above_age));
        } else if ("0".equals(condition.minAge) && "0".equals(condition.maxAge)) {
            sb.append(getResources().getString(R.string.jy_no_limited));
        } else {
            sb.append(condition.minAge);
            sb.append(getString(R.string.jy_profile_unit_age));
            sb.append(getString(R.string.jy_to));
            sb.append(condition.maxAge);
            sb.append(getString(R.string.jy_profile_unit_age));
        }
        ageText.setText(sb.toString());


        // 设置所在地
        String province = PlistManager.getInstance().getValueLabel(100, condition.workLocation);
        // Province and city are looked up separately from workLocation and workSubLocation. A
        // province label with no city label shows the province followed by the no-limit text.
        String city = PlistManager.getInstance().getValueLabel(101, condition.workSubLocation);
        if (PathUtils.isEmpty(province) && PathUtils.isEmpty(city)) {
            locationText.setText(R.string.jy_no_limited);
        } else if (!PathUtils.isEmpty(province) && PathUtils.isEmpty(city)) {
            locationText.setText(province + getString(R.string.jy_no_limited));
        } else {
            locationText.setText(province + city);
        }


        // 设置身高
        sb.delete(0, sb.length());
        // Same four-case layout as age, but using the height texts and the height unit on both
        // ends of a range, e.g. "160" and "175" give 160, unit, to-text, 175, unit.
        if ("0".equals(condition.minHeight) && !"0".equals(condition.maxHeight)) {
            sb.append(condition.maxHeight);
            sb.append(getString(R.string.jy_below_height));
        } else if (!"0".equals(condition.minHeight) && "0".equals(condition.maxHeight)) {
            sb.append(condition.minHeight);
            sb.append(getString(R.string.jy_above_height));
        } else if ("0".equals(condition.minHeight) && "0".equals(condition.maxHeight)) {
            sb.append(getString(R.string.jy_no_limited));
        } else {
            sb.append(condition.minHeight);
            sb.append(getStringRes(R.string.jy_profile_unit_height_cm));
            sb.append(getString(R.string.jy_to));
            sb.append(condition.maxHeight);
            sb.append(getStringRes(R.string.jy_profile_unit_height_cm));
        }
        heightText.setText(sb.toString());

        //设置学历
        String education =  PlistManager.getInstance().getLabel(104, condition.education);
        // An empty label from PlistManager shows the no-limit text. Income, house, car,
        // constellation and marriage below follow the same pattern, each with its own list key.
        if (PathUtils.isEmpty(education)) {
            educationText.setText(R.string.jy_no_limited);
        } else {
            educationText.setText(education);
        }

        //设置月收入
        String income = PlistManager.getInstance().getLabel(114, condition.income);
        if (PathUtils.isEmpty(income)) {
            incomeText.setText(R.string.jy_no_limited);
        } else {
            incomeText.setText(income);
        }

        // 设置房产
        String house = PlistManager.getInstance().getLabel(121, condition.house);
        if (PathUtils.isEmpty(house)) {
            houseText.setText(R.string.jy_no_limited);
        } else {
            houseText.setText(house);
        }

        // 设置购车
        String car = PlistManager.getInstance().getLabel(122, condition.car);
        if (PathUtils.isEmpty(car)) {
            carText.setText(R.string.jy_no_limited);
        } else {
            carText.setText(car);
        }

        // 设置星座
        String constellation = PlistManager.getInstance().getLabel(117, condition.constellation);
        if (PathUtils.isEmpty(constellation)) {
            constellationText.setText(R.string.jy_no_limited);
        } else {
            constellationText.setText(constellation);
        }

        // 设置婚姻状况
        String marriageText = PlistManager.getInstance().getLabel(105, condition.marriage);
        // The local String shadows the marriageText field, so the row view is reached through
        // this.
        if (PathUtils.isEmpty(marriageText)) {
            this.marriageText.setText(R.string.jy_no_limited);
        } else {
            this.marriageText.setText(marriageText);
        }

    }

    /**
     * Supplies the toolbar menu; choosing action_save is what commits the condition.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.jy_search_condition_menu, menu);
        return true;
    }

    /**
     * Dispatches on the clicked row's id. Each branch opens a picker seeded with the current
     * value, and its callback writes straight into condition and updates only that row, without
     * calling refreshConditionText.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_age) {
            // The picker hands back two strings, and the callback below turns them into stored
            // bounds.
            new WheelPickerDialog(getActivity(), R.string.jy_common_age, new WheelPickerDialog.OnTwoValueSelectedListener() {
                @Override
                public void onPairSelected(String minAge, String maxAge) {
                    // Normalises the picker output so that an empty side or one equal to the
                    // no-limit label becomes "0", the sentinel refreshConditionText reads. For
                    // example, choosing no-limit and "30" stores minAge "0" and maxAge "30".
                    String noLimit = getString(R.string.jy_no_limited);
                    if (PathUtils.isEmpty(minAge))
                        minAge = noLimit;
                    if (PathUtils.isEmpty(maxAge))
                        maxAge = noLimit;
                    if (noLimit.equals(minAge) && noLimit.equals(maxAge)){
                        minAge = String.valueOf(0);
                        maxAge = String.valueOf(0);
                    }
                    else if (noLimit.equals(minAge) && !noLimit.equals(maxAge)){
                        minAge = String.valueOf(0);
                    }
                    else if (!noLimit.equals(minAge) && noLimit.equals(maxAge))
                        maxAge = String.valueOf(0);

                    // Builds the row text with the same four cases as refreshConditionText, so the
                    // row matches what a later refresh would show.
                    StringBuilder sb = new StringBuilder();
                    if ("0".equals(minAge) && !"0".equals(maxAge)) {
                        sb.append(maxAge);
                        sb.append(getString(R.string.jy_below_age));
                    } else if (!"0".equals(minAge) && "0".equals(maxAge)) {
                        sb.append(minAge);
                        sb.append(getString(R.string.jy_above_age));
                    } else if ("0".equals(minAge) && "0".equals(maxAge)) {
                        sb.append(getString(R.string.jy_no_limited));
                    } else {
                        sb.append(minAge);
                        sb.append(getStringRes(R.string.jy_profile_unit_age));
                        sb.append(getString(R.string.jy_to));
                        sb.append(maxAge);
                        sb.append(getStringRes(R.string.jy_profile_unit_age));
                    }
                    // These are written only after normalisation, so condition never holds the
                    // no-limit label itself.
                    condition.minAge = minAge;
                    condition.maxAge = maxAge;
                    ageText.setText(sb.toString());
                }
            }).showAgeWheel(condition.minAge, condition.maxAge);
        }

        else if (v.getId() == R.id.tv_location) {
            // The wheel starts from the stored location indexes, and the callback receives the
            // names that were picked.
            new WheelPickerDialog(getActivity(), R.string.jy_profile_location, new WheelPickerDialog.OnTwoValueSelectedListener() {
                @Override
                public void onPairSelected(String provinceName, String cityName) {

                    // The names are turned back into indexes and stored as decimal strings. The
                    // row shows the picked names joined directly, not the PlistManager labels that
                    // refreshConditionText uses.
                    int province = PlistManager.getInstance().getIndex(100, provinceName);
                    int city = PlistManager.getInstance().getIndex(101, cityName);
                    condition.workLocation = String.valueOf(province);
                    condition.workSubLocation = String.valueOf(city);

                    // 更新视图
                    locationText.setText(provinceName + cityName);

                }
            }).showOptionalCityWheel(condition.workLocation, condition.workSubLocation);
        }

        else if (v.getId() == R.id.tv_height) {
            // Mirrors the age branch, seeded with the current height bounds.
            new WheelPickerDialog(getActivity(), R.string.jy_profile_height, new WheelPickerDialog.OnTwoValueSelectedListener() {
                @Override
                public void onPairSelected(String minHeight, String maxHeight) {
                    // Same normalisation as the age picker, so an open height bound is stored as
                    // "0".
                    String noLimit = getString(R.string.jy_no_limited);
                    if (PathUtils.isEmpty(minHeight))
                        minHeight = noLimit;
                    if (PathUtils.isEmpty(maxHeight))
                        maxHeight = noLimit;
                    if (noLimit.equals(minHeight) && noLimit.equals(maxHeight)){
                        minHeight = String.valueOf(0);
                        maxHeight = String.valueOf(0);
                    }
                    else if (noLimit.equals(minHeight) && !noLimit.equals(maxHeight))
                        minHeight = String.valueOf(0);
                    else if (!noLimit.equals(minHeight) && noLimit.equals(maxHeight))
                        maxHeight = String.valueOf(0);

                    StringBuilder sb = new StringBuilder();
                    if ("0".equals(minHeight) && !"0".equals(maxHeight)) {
                        sb.append(maxHeight);
                        sb.append(getString(R.string.jy_below_height));
                    } else if (!"0".equals(minHeight) && "0".equals(maxHeight)) {
                        sb.append(minHeight);
                        sb.append(getString(R.string.jy_above_height));
                    } else if ("0".equals(minHeight) && "0".equals(maxHeight)) {
                        sb.append(getString(R.string.jy_no_limited));
                    } else {
                        sb.append(minHeight);
                        sb.append(getStringRes(R.string.jy_profile_unit_height_cm));
                        sb.append(getString(R.string.jy_to));
                        sb.append(maxHeight);
                        sb.append(getStringRes(R.string.jy_profile_unit_height_cm));
                    }

                    condition.minHeight = minHeight;
                    condition.maxHeight = maxHeight;
                    heightText.setText(sb.toString());
                }
            }).showHeightWheel(condition.minHeight, condition.maxHeight);
        }

        //改变学历
        else if (v.getId() == R.id.tv_education) {
            // The option list gets a no-limit entry through withNoLimitOption, and the wheel is
            // preselected with the label for the current index.
            String[] objects = UserInfoParser.withNoLimitOption(PlistManager.getInstance().getOptions(104));
            String currentLabel = PlistManager.getInstance().getCurrentLabel(104, condition.education);
            // Uses the single-value listener, since education has one value rather than a pair.
            new WheelPickerDialog(getActivity(), R.string.jy_profile_education, new WheelPickerDialog.OnValueSelectedListener() {
                @Override
                public void onValueSelected(String string) {
                    // Stores the index PlistManager maps the chosen label to, as an int, unlike
                    // the string-valued age and height; income, house, car, constellation and
                    // marriage do the same.
                    int i = PlistManager.getInstance().getIndex(104, string);
                    condition.education = i;
                    educationText.setText(string);
                }
            }).showSingleWheel(objects, currentLabel);
        }

        //改变月收入
        else if (v.getId() == R.id.tv_income) {
            String[] objects = UserInfoParser.withNoLimitOption(PlistManager.getInstance().getOptions(114));
            String currentLabel = PlistManager.getInstance().getCurrentLabel(114, condition.income);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_income, new WheelPickerDialog.OnValueSelectedListener() {
                @Override
                public void onValueSelected(String string) {
                    int i = PlistManager.getInstance().getIndex(114, string);
                    condition.income = i;
                    incomeText.setText(string);
                }
            }).showSingleWheel(objects, currentLabel);
        }

        else if (v.getId() == R.id.tv_house) {
            // When the session flag is false the picker is not opened: PayVipDialog is shown and
            // the click ends at the return. The car, constellation and marriage branches repeat
            // this gate unchanged.
            if(!UserSession.getUserInfo().online){
                new PayVipDialog(this, new PayVipDialog.PayVipListener() {
                    @Override
                    public void onPayVipClicked(PayVipDialog dialog, View clickView) {
                        // Only the immediate-open button jumps to VIP_URL through the jy_browser
                        // key; every button click then dismisses the dialog.
                        if (clickView.getId() == com.cyvaza.framework.R.id.tv_payvip_immediately_opened) {
                            ModuleJump.checkReservedKey("jy_browser")
                                    .putString("url", ApiUrls.VIP_URL)
                                    .jump(SearchConditionActivity.this);
                        }
                        dialog.dismiss();
                    }
                }).show();
                return;
            }
            // This part is reached only when the flag is true; it builds the options with
            // withNoLimitOption as income does.
            String[] objects1 = UserInfoParser.withNoLimitOption(PlistManager.getInstance().getOptions(121));
            String currentLabel1 = PlistManager.getInstance().getCurrentLabel(121, condition.house);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_house, new WheelPickerDialog.OnValueSelectedListener() {
                @Override
                public void onValueSelected(String string) {
                    int i = PlistManager.getInstance().getIndex(121, string);
                    condition.house = i;
                    houseText.setText(string);
                }
            }).showSingleWheel(objects1, currentLabel1);
        }

        else if (v.getId() == R.id.tv_car) {
            // Same gate and dialog as the house branch.
            if(!UserSession.getUserInfo().online){
                new PayVipDialog(this, new PayVipDialog.PayVipListener() {
                    @Override
                    public void onPayVipClicked(PayVipDialog dialog, View clickView) {
                        if (clickView.getId() == com.cyvaza.framework.R.id.tv_payvip_immediately_opened) {
                            ModuleJump.checkReservedKey("jy_browser")
                                    .putString("url", ApiUrls.VIP_URL)
                                    .jump(SearchConditionActivity.this);
                        }
                        dialog.dismiss();
                    }
                }).show();
                return;
            }
            // Same picker flow as house, with its own list key and the car field.
            String[] objects2 = UserInfoParser.withNoLimitOption(PlistManager.getInstance().getOptions(122));
            String currentLabel2 = PlistManager.getInstance().getCurrentLabel(122, condition.car);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_car, new WheelPickerDialog.OnValueSelectedListener() {
                @Override
                public void onValueSelected(String string) {
                    int i = PlistManager.getInstance().getIndex(122, string);
                    condition.car = i;
                    carText.setText(string);
                }
            }).showSingleWheel(objects2, currentLabel2);
        }

        else if (v.getId() == R.id.tv_constellation) {
            // Same gate as house and car.
            if(!UserSession.getUserInfo().online){
                new PayVipDialog(this, new PayVipDialog.PayVipListener() {
                    @Override
                    public void onPayVipClicked(PayVipDialog dialog, View clickView) {
                        if (clickView.getId() == com.cyvaza.framework.R.id.tv_payvip_immediately_opened) {
                            ModuleJump.checkReservedKey("jy_browser")
                                    .putString("url", ApiUrls.VIP_URL)
                                    .jump(SearchConditionActivity.this);
                        }
                        dialog.dismiss();
                    }
                }).show();
                return;
            }
            // This list, like the marriage list below, is passed without withNoLimitOption, unlike
            // education, income, house and car.
            String[] objects3 = PlistManager.getInstance().getOptions(117);
            String currentLabel3 = PlistManager.getInstance().getCurrentLabel(117, condition.constellation);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_constellation, new WheelPickerDialog.OnValueSelectedListener() {
                @Override
                public void onValueSelected(String string) {
                    int i = PlistManager.getInstance().getIndex(117, string);
                    condition.constellation = i;
                    constellationText.setText(string);
                }
            }).showSingleWheel(objects3, currentLabel3);
        }

        else if (v.getId() == R.id.tv_marriage) {
            // Last of the four gated rows, with the same dialog flow.
            if(!UserSession.getUserInfo().online){
                new PayVipDialog(this, new PayVipDialog.PayVipListener() {
                    @Override
                    public void onPayVipClicked(PayVipDialog dialog, View clickView) {
                        if (clickView.getId() == com.cyvaza.framework.R.id.tv_payvip_immediately_opened) {
                            ModuleJump.checkReservedKey("jy_browser")
                                    .putString("url", ApiUrls.VIP_URL)
                                    .jump(SearchConditionActivity.this);
                        }
                        dialog.dismiss();
                    }
                }).show();
                return;
            }
            // Options come straight from PlistManager, with the wheel preselected from the current
            // marriage index.
            String[] objects4 = PlistManager.getInstance().getOptions(105);
            String currentLabel4 = PlistManager.getInstance().getCurrentLabel(105, condition.marriage);
            new WheelPickerDialog(getActivity(), R.string.jy_profile_marriage, new WheelPickerDialog.OnValueSelectedListener() {
                @Override
                public void onValueSelected(String string) {
                    int i = PlistManager.getInstance().getIndex(105, string);
                    condition.marriage = i;
                    marriageText.setText(string);
                }
            }).showSingleWheel(objects4, currentLabel4);
        }

        else if (v.getId() == R.id.tv_vip) {
            // Opens VIP_URL through the jy_browser key with no gate; refreshConditionText shows
            // this row only when the flag is false.
            ModuleJump.checkReservedKey("jy_browser")
                    .putString("url", ApiUrls.VIP_URL)
                    .jump(this);
        }

    }

    /**
     * action_save commits the working copy; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {

            // Some JSON keys differ from the field names: income is stored under income_more_than,
            // car under auto and constellation under zodiac.
            JSONObject object = new JSONObject();
            try {
                object.put("min_age", condition.minAge);
                object.put("max_age", condition.maxAge);
                object.put("education", condition.education);
                object.put("work_location", condition.workLocation);
                object.put("work_sublocation", condition.workSubLocation);
                object.put("income_more_than", condition.income);
                object.put("min_height", condition.minHeight);
                object.put("max_height", condition.maxHeight);
                object.put("house", condition.house);
                object.put("auto", condition.car);
                object.put("zodiac", condition.constellation);
                object.put("marriage", condition.marriage);



                // Both the JSON string and the object are stored on the session user info; the
                // object stored is this activity's own instance, not a copy.
                UserSession.getUserInfo().searchConditionJson = object.toString();

                UserSession.getUserInfo().searchCondition = condition;

                // Sets the SearchGreetCache index to 1 each time a condition is saved.
                SearchGreetCache.getInstance().setIndex(1);

                // setResult must come before finish so that RESULT_CONDITION_SAVED reaches the
                // caller.
                setResult(SearchFragment.RESULT_CONDITION_SAVED);
                finish();
            } catch (JSONException e) {
                // On a JSON error nothing is stored, the activity stays open and the menu item
                // still counts as handled.
                e.printStackTrace();
            }
            return true;
        }

        // Items other than save, such as the toolbar's own items, keep the default handling.
        return super.onOptionsItemSelected(item);
    }
}
