/*
 * Builds option lists for profile pickers and fills a UserInfo from JSON text whose fields sit
 * mostly under numeric string keys. The picker helpers turn consecutive integer ranges into
 * strings. withNoLimitOption prepends a localized entry read from resources through the Mage
 * singleton's application. parseUserInfo parses the text once and copies each present key into its
 * field through JsonHelper's typed getters, so absent keys keep the caller's values. The
 * exceptions are the match preferences, which are always reset, and a final block that is written
 * unconditionally. The same object is returned.
 */
package com.cyvaza.framework.util;

import syvelio.mage.Mage;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.R;
import com.cyvaza.framework.bean.user.MateCondition;
import com.cyvaza.framework.bean.user.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息解析帮助类
 *
 */

public class UserInfoParser {


    /**
     * 获取以这个岁数为开始，99岁为结束的字符串数组
     */
    public static String[] getAgeOptions(int fromAge) {

        // Produces ascending strings from fromAge to 99 inclusive. fromAge 18 yields 82 entries,
        // "18" through "99"; any fromAge above 99 gives an empty array.
        List<String> options = new ArrayList<>();

        for (int i = fromAge; i <= 99; i++) {

            options.add("" + i);

        }

        String[] optionArray = new String[options.size()];
        options.toArray(optionArray);
        return optionArray;

    }


    /**
     * 取130~220的身高数组
     */
    public static String[] getHeightOptions() {

        List<String> options = new ArrayList<>();

        // Covers 130 through 220 inclusive, which is 91 entries.
        for (int i = 130; i <= 220; i++) {

            options.add("" + i);

        }

        String[] optionArray = new String[options.size()];
        options.toArray(optionArray);
        return optionArray;

    }


    /**
     * 取从指定身高到220的身高数组
     */
    public static String[] getHeightOptionsFrom(int fromHeight) {


        List<String> options = new ArrayList<>();

        // Works like getHeightOptions but starts at fromHeight; a fromHeight of 221 or more yields
        // an empty array.
        for (int i = fromHeight; i <= 220; i++) {

            options.add("" + i);

        }

        String[] optionArray = new String[options.size()];
        options.toArray(optionArray);
        return optionArray;

    }


    /**
     * 附加“不限”选项
     *
     * @param options 原本的选项
     * @return 返回带有“不限”选项的数组
     */
    public static String[] withNoLimitOption(String[] options) {

        List<String> newOptions = new ArrayList<>();

        Collections.addAll(newOptions, options);

        // The localized no-limit text goes at index 0, so the result is one entry longer and every
        // original option's index shifts up by one.
        newOptions.add(0, Mage.getInstance().getApplication().getResources().getString(R.string.jy_no_limited));

        String[] optionArray = new String[newOptions.size()];
        newOptions.toArray(optionArray);
        return optionArray;

    }


    public static String getIncomeText(int incomeCode) {

        String[] incomes = Mage.getInstance().getApplication().getResources().getStringArray(R.array.jy_profile_income_array);

        // Codes map to the resource array in steps of ten, with index = code / 10 - 1. With five
        // entries, 25 gives index 1 and 50 gives index 4. Codes of 10 or below and anything above
        // 50 return "", and 11 to 19 all map to index 0.
        if (incomeCode <= 10 || incomeCode > incomes.length * 10) {
            return "";
        }

        return incomes[incomeCode / 10 - 1];

    }


    public static UserInfo parseUserInfo(UserInfo userInfo, String protocol) {

        // Null or empty text leaves userInfo untouched and returns it as is.
        if (PathUtils.isEmpty(protocol)) {
            return userInfo;
        }

        try {

            // Malformed text throws here, before any field is written; the catch at the end prints
            // the exception and returns userInfo unchanged.
            JSONObject json = new JSONObject(protocol);

            // Each field is assigned only when its key is present, so absent keys leave whatever
            // the passed-in userInfo already held, and one object can be updated from partial
            // payloads.
            if (json.has("uid")) {
                userInfo.uid = JsonHelper.getString("uid", json);
            }
            if (json.has("quid")) {
                userInfo.quid = JsonHelper.getString("quid", json);
            }
            // The getter chosen for each key decides the conversion. Sex goes through getString
            // and stays text, while rating below goes through getInt and becomes a number.
            if (json.has(String.valueOf(2))) {
                userInfo.sexCode = JsonHelper.getString(String.valueOf(2), json);
            }
            if (json.has(String.valueOf(4))) {
                // getInt yields 0 when the value cannot be read as an int, so a present but
                // non-numeric value overwrites an earlier rating with 0. The same holds for every
                // getInt field below.
                userInfo.rating = JsonHelper.getInt(String.valueOf(4), json);
            }
            if (json.has(String.valueOf(6))) {
                userInfo.birthPlace = JsonHelper.getString(String.valueOf(6), json);
            }
            if (json.has(String.valueOf(5))) {
                userInfo.weixin = JsonHelper.getString(String.valueOf(5), json);
            }
            if (json.has(String.valueOf(3))) {
                userInfo.nick = JsonHelper.getString(String.valueOf(3), json);
            }
            if (json.has(String.valueOf(21))) {
                userInfo.ageYears = JsonHelper.getInt(String.valueOf(21), json);
            }

            if (json.has(String.valueOf(112))) {
                // Height is kept as text, so a numeric value such as 170 becomes "170" through
                // optString.
                userInfo.heightCm = JsonHelper.getString(String.valueOf(112), json);
            }

            if (json.has(String.valueOf(104))) {
                userInfo.educationCode = JsonHelper.getInt(String.valueOf(104), json);
            }

            if (json.has(String.valueOf(114))) {
                userInfo.incomeCode = JsonHelper.getInt(String.valueOf(114), json);
            }

            //个性签名
            if (json.has(String.valueOf(100))) {
                // The province and city codes here are strings copied as text, not ints.
                userInfo.provinceCode = JsonHelper.getString(String.valueOf(100), json);
            }

            //自我介绍
            if (json.has(String.valueOf(101))) {
                userInfo.cityCode = JsonHelper.getString(String.valueOf(101), json);
            }

            if (json.has(String.valueOf(105))) {
                userInfo.marriageCode = JsonHelper.getInt(String.valueOf(105), json);
            }

            if (json.has(String.valueOf(121))) {
                userInfo.houseCode = JsonHelper.getInt(String.valueOf(121), json);
            }

            if (json.has(String.valueOf(122))) {
                userInfo.carCode = JsonHelper.getInt(String.valueOf(122), json);
            }

            //工作
            if (json.has(String.valueOf(102))) {
                userInfo.residenceProvinceCode = JsonHelper.getString(String.valueOf(102), json);
            }

            //公司
            if (json.has(String.valueOf(103))) {
                userInfo.residenceCityCode = JsonHelper.getString(String.valueOf(103), json);
            }

            //列表下标
            if (json.has(String.valueOf(111))) {
                userInfo.nationCode = JsonHelper.getInt(String.valueOf(111), json);
            }

            if (json.has(String.valueOf(118))) {
                userInfo.age = JsonHelper.getInt(String.valueOf(118), json);
            }

            if (json.has(String.valueOf(117))) {
                userInfo.constellationCode = JsonHelper.getInt(String.valueOf(117), json);
            }


            if (json.has(String.valueOf(116))) {
                userInfo.bloodTypeCode = JsonHelper.getInt(String.valueOf(116), json);
            }

            if (json.has(String.valueOf(119))) {
                userInfo.beliefCode = JsonHelper.getInt(String.valueOf(119), json);
            }

            if (json.has(String.valueOf(150))) {
                userInfo.smokeCode = JsonHelper.getString(String.valueOf(150), json);
            }

            if (json.has(String.valueOf(151))) {
                userInfo.drinkCode = JsonHelper.getString(String.valueOf(151), json);
            }

            if (json.has(String.valueOf(106))) {
                userInfo.childrenCode = JsonHelper.getInt(String.valueOf(106), json);
            }

            if (json.has(String.valueOf(244))) {
                // Only the integer 1 marks the user online; 0, 2 or an unreadable value gives
                // false.
                userInfo.online = JsonHelper.getInt(String.valueOf(244), json) == 1;
            }

            if (json.has(String.valueOf(234))) {
                // Any non-empty value other than "0" counts as followed, so "1" and "2" both give
                // true, while "" and "0" give false.
                String followed = JsonHelper.getString(String.valueOf(234), json);
                if (!PathUtils.isEmpty(followed)) {
                    userInfo.followed = !"0".equals(followed);
                } else {
                    userInfo.followed = false;
                }
            }

            if (json.has(String.valueOf(239))) {
                // Unlike followed, only exactly 1 sets muted, and any other number, including 2,
                // clears it.
                int isShieldMessage = JsonHelper.getInt(String.valueOf(239), json);
                if (isShieldMessage == 1) {
                    userInfo.muted = true;
                } else {
                    userInfo.muted = false;
                }
            }

            if (json.has(String.valueOf(237))) {
                userInfo.lastMessage = JsonHelper.getString(String.valueOf(237), json);
            }

            if (json.has(String.valueOf(233))) {
                // Read as a long, so timestamps beyond the int range keep their full value.
                userInfo.lastActiveTime = JsonHelper.getLong(String.valueOf(233), json);
            }

            if (json.has(String.valueOf(246))) {
                userInfo.vipLevel = JsonHelper.getInt(String.valueOf(246), json);
            }

            if (json.has(String.valueOf(251))) {
                userInfo.photoCount = JsonHelper.getInt(String.valueOf(251), json);
            }

            if (json.has(String.valueOf(252))) {
                userInfo.distance = JsonHelper.getString(String.valueOf(252), json);
            }

            if (json.has(String.valueOf(221))) {
                // avatar and avatarUrl come from different keys, 221 here and 147 below, and each
                // is set on its own.
                userInfo.avatar = JsonHelper.getString(String.valueOf(221), json);
            }

            if (json.has(String.valueOf(259))) {
                userInfo.relation = JsonHelper.getString(String.valueOf(259), json);
            }

            if (json.has(String.valueOf(240))) {
                // getStringArray returns null if the 240 value is not an array, so interestTags
                // can become null even though the key exists.
                userInfo.interestTags = JsonHelper.getStringArray(json, String.valueOf(240));
            }

            if (json.has(String.valueOf(124))) {
                userInfo.nameSpell = JsonHelper.getString(String.valueOf(124), json);
            }

            if (json.has(String.valueOf(148))) {
                userInfo.faceTypeCode = JsonHelper.getString(String.valueOf(148), json);
            }

            if (json.has(String.valueOf(149))) {
                userInfo.nickname = JsonHelper.getString(String.valueOf(149), json);
            }

            if (json.has(String.valueOf(123))) {
                userInfo.bodyTypeCode = JsonHelper.getString(String.valueOf(123), json);
            }

            if (json.has(String.valueOf(146))) {
                userInfo.hairstyleCode = JsonHelper.getString(String.valueOf(146), json);
            }

            if (json.has(String.valueOf(147))) {
                userInfo.avatarUrl = JsonHelper.getString(String.valueOf(147), json);
            }

            if (json.has(String.valueOf(113))) {
                userInfo.weightKg = JsonHelper.getString(String.valueOf(113), json);
            }

            if (json.has(String.valueOf(181))) {
                userInfo.occupation = JsonHelper.getString(String.valueOf(181), json);
            }

            if (json.has(String.valueOf(187))) {
                userInfo.majorCode = JsonHelper.getInt(String.valueOf(187), json);
            }

            if (json.has(String.valueOf(74))) {
                userInfo.birthTime = JsonHelper.getString(String.valueOf(74), json);
            }

            if (json.has(String.valueOf(107))) {
                userInfo.careerCode = JsonHelper.getInt(String.valueOf(107), json);
            }

            if (json.has(String.valueOf(184))) {
                userInfo.companyTypeCode = JsonHelper.getInt(String.valueOf(184), json);
            }

            if (json.has(String.valueOf(179))) {
                userInfo.companyIndustryCode = JsonHelper.getInt(String.valueOf(179), json);
            }

            if (json.has(String.valueOf(180))) {
                userInfo.workStateCode = JsonHelper.getString(String.valueOf(180), json);
            }

            if (json.has(String.valueOf(160))) {
                userInfo.marriage = JsonHelper.getString(String.valueOf(160), json);
            }

            if (json.has(String.valueOf(152))) {
                userInfo.hometown = JsonHelper.getString(String.valueOf(152), json);
            }

            if (json.has(String.valueOf(255))) {
                userInfo.loveLevel = JsonHelper.getInt(String.valueOf(255), json);
            }

            if (json.has(String.valueOf(162))) {
                userInfo.signature = JsonHelper.getString(String.valueOf(162), json);
            }

            if (json.has(String.valueOf(161))) {
                userInfo.languageCode = JsonHelper.getString(String.valueOf(161), json);
            }

            if (json.has(String.valueOf(155))) {
                userInfo.gender = JsonHelper.getInt(String.valueOf(155), json);
            }

            if (json.has(String.valueOf(182))) {
                userInfo.contactFlag = JsonHelper.getInt(String.valueOf(182), json);
            }

            if (json.has(String.valueOf(185))) {
                userInfo.school = JsonHelper.getString(String.valueOf(185), json);
            }

            if (json.has(String.valueOf(186))) {
                userInfo.phone = JsonHelper.getString(String.valueOf(186), json);
            }

            if (json.has(String.valueOf(145))) {
                userInfo.email = JsonHelper.getString(String.valueOf(145), json);
            }

            if (json.has(String.valueOf(156))) {
                userInfo.address = JsonHelper.getString(String.valueOf(156), json);
            }

            if (json.has(String.valueOf(153))) {
                userInfo.zodiac = JsonHelper.getString(String.valueOf(153), json);
            }

            if (json.has(String.valueOf(163))) {
                userInfo.homeRankingCode = JsonHelper.getString(String.valueOf(163), json);
            }

            if (json.has(String.valueOf(243))) {
                userInfo.parentalStatusCode = JsonHelper.getInt(String.valueOf(243), json);
            }

            if (json.has(String.valueOf(275))) {
                userInfo.fatherWorkCode = JsonHelper.getInt(String.valueOf(275), json);
            }


            if (json.has(String.valueOf(276))) {
                userInfo.motherWorkCode = JsonHelper.getInt(String.valueOf(276), json);
            }

            if (json.has(String.valueOf(277))) {
                userInfo.parentalEconomyCode = JsonHelper.getInt(String.valueOf(277), json);
            }

            if (json.has(String.valueOf(278))) {
                userInfo.parentalInsuranceCode = JsonHelper.getInt(String.valueOf(278), json);
            }


            if (json.has(String.valueOf(154))) {
                userInfo.value154 = JsonHelper.getInt(String.valueOf(154), json);
            }

            if (json.has(String.valueOf(171))) {
                userInfo.text171 = JsonHelper.getString(String.valueOf(171), json);
            }

            if (json.has(String.valueOf(120))) {
                userInfo.universityCode = JsonHelper.getString(String.valueOf(120), json);
            }

            if (json.has(String.valueOf(175))) {
                userInfo.text175 = JsonHelper.getString(String.valueOf(175), json);
            }

            if (json.has(String.valueOf(176))) {
                userInfo.text176 = JsonHelper.getString(String.valueOf(176), json);
            }

            if (json.has(String.valueOf(157))) {
                // getIntArray can give null, or a partly zero-filled array when one element is not
                // an int. The same applies to every codes field below and to blockedIds.
                userInfo.codes157 = JsonHelper.getIntArray(json, String.valueOf(157));
            }

            if (json.has(String.valueOf(169))) {
                userInfo.codes169 = JsonHelper.getIntArray(json, String.valueOf(169));
            }

            if (json.has(String.valueOf(168))) {
                userInfo.codes168 = JsonHelper.getIntArray(json, String.valueOf(168));
            }

            if (json.has(String.valueOf(170))) {
                userInfo.codes170 = JsonHelper.getIntArray(json, String.valueOf(170));
            }

            if (json.has(String.valueOf(167))) {
                userInfo.codes167 = JsonHelper.getIntArray(json, String.valueOf(167));
            }

            if (json.has(String.valueOf(173))) {
                userInfo.codes173 = JsonHelper.getIntArray(json, String.valueOf(173));
            }

            if (json.has(String.valueOf(174))) {
                userInfo.codes174 = JsonHelper.getIntArray(json, String.valueOf(174));
            }

            // A fresh MateCondition replaces any previous one before the preference keys are read.
            // Preferences absent from this payload are therefore cleared rather than kept, unlike
            // the profile fields above.
            userInfo.mateCondition = new MateCondition();

            //自定义择偶条件
            if (json.has(String.valueOf(136))) {
                userInfo.mateCondition.provinceCode = JsonHelper.getString(String.valueOf(136), json);
            }

            if (json.has(String.valueOf(137))) {
                userInfo.mateCondition.cityCode = JsonHelper.getString(String.valueOf(137), json);
            }

            if (json.has(String.valueOf(127))) {
                userInfo.mateCondition.ageMin = JsonHelper.getString(String.valueOf(127), json);
            }
            if (json.has(String.valueOf(128))) {
                userInfo.mateCondition.ageMax = JsonHelper.getString(String.valueOf(128), json);
            }
            if (json.has(String.valueOf(129))) {
                userInfo.mateCondition.heightMin = JsonHelper.getString(String.valueOf(129), json);
            }
            if (json.has(String.valueOf(130))) {
                userInfo.mateCondition.heightMax = JsonHelper.getString(String.valueOf(130), json);
            }

            if (json.has(String.valueOf(131))) {
                // Income and wedlock are the only match preferences read as ints. The age and
                // height bounds stay strings, as they are in the payload.
                userInfo.mateCondition.income = JsonHelper.getInt(String.valueOf(131), json);
            }
            if (json.has(String.valueOf(132))) {
                userInfo.mateCondition.marriage = JsonHelper.getString(String.valueOf(132), json);
            }
            if (json.has(String.valueOf(133))) {
                userInfo.mateCondition.education = JsonHelper.getString(String.valueOf(133), json);
            }
            if (json.has(String.valueOf(134))) {
                userInfo.mateCondition.region = JsonHelper.getString(String.valueOf(134), json);
            }
            if (json.has(String.valueOf(135))) {
                userInfo.mateCondition.wedlock = JsonHelper.getInt(String.valueOf(135), json);
            }

            if (json.has(String.valueOf(280))) {
                userInfo.mateCondition.houseProvince = JsonHelper.getString(String.valueOf(280), json);
            }

            if (json.has(String.valueOf(281))) {
                userInfo.mateCondition.houseCity = JsonHelper.getString(String.valueOf(281), json);
            }

            if (json.has(String.valueOf(282))) {
                userInfo.mateCondition.houseRegion = JsonHelper.getString(String.valueOf(282), json);
            }

            if (json.has(String.valueOf(206))) {
                userInfo.ranking = JsonHelper.getInt(String.valueOf(206), json);
            }

            if (json.has(String.valueOf(232))) {
                userInfo.blockedIds = JsonHelper.getIntArray(json, String.valueOf(232));
            }

            if (json.has(String.valueOf(231))) {
                userInfo.remark = JsonHelper.getString(String.valueOf(231), json);
            }

            if (json.has(String.valueOf(126))) {
                userInfo.groupName = JsonHelper.getString(String.valueOf(126), json);
            }

            if (json.has(String.valueOf(7))) {
                userInfo.followCount = JsonHelper.getInt(String.valueOf(7), json);
            }

            if (json.has(String.valueOf(241))) {
                userInfo.fansCount = JsonHelper.getInt(String.valueOf(241), json);
            }

            if (json.has(String.valueOf(242))) {
                userInfo.visitCount = JsonHelper.getInt(String.valueOf(242), json);
            }

            if (json.has(String.valueOf(243))) {
                userInfo.parentalStatusCode = JsonHelper.getInt(String.valueOf(243), json);
            }

            if (json.has("258")) {
                JSONObject dataJson = JsonHelper.getJsonObjectIfValid(json, String.valueOf(258));
                // A 258 value that is not an object yields an empty object, whose absent isconfirm
                // reads as 0, so verified becomes false.
                userInfo.verified = dataJson.optInt("isconfirm") != 0;
            }

            if (json.has(String.valueOf(236))) {
                userInfo.unreadCount = JsonHelper.getInt(String.valueOf(236), json);
            }

            if (json.has(String.valueOf(257))) {
                // When 257 is not an object, an empty object is read and these fields get 0 and "".
                JSONObject dataJson = JsonHelper.getJsonObjectIfValid(json, String.valueOf(257));
                userInfo.status = dataJson.optInt("isshow");
                userInfo.summary = dataJson.optString("pic");
                userInfo.lifeLabel = dataJson.optString("link");
            }

            if (json.has(String.valueOf(178))) {
                userInfo.completeness = JsonHelper.getString(String.valueOf(178), json);
            }

            if (json.has(String.valueOf(245))) {
                userInfo.rankLevel = JsonHelper.getInt(String.valueOf(245), json);
            }


            //个人名片的信息
            JSONObject contact = JsonHelper.getJsonObjectIfValid(json, String.valueOf(266));
            // From here on, the nested 266, 267 and 249 blocks are written whether or not their
            // keys exist. An absent key gives an empty object, so status, number and the rest
            // become 0, "" or false. The code writes into userInfo.contact, extras and profile
            // without creating them, so those objects must already exist.
            if (contact != null) {

                userInfo.contact.status = JsonHelper.getInt("is_card", contact);

                // An absent or non-object data entry gives an empty object, so number, name and
                // address all become "".
                JSONObject data = JsonHelper.getJsonObjectIfValid(contact, "data");

                userInfo.contact.number = JsonHelper.getString("num", data);
                userInfo.contact.name = JsonHelper.getString("name", data);
                userInfo.contact.address = JsonHelper.getString("address", data);

            }


            JSONObject extras = JsonHelper.getJsonObjectIfValid(json, String.valueOf(267));
            if (extras != null) {

                userInfo.extras.status = JsonHelper.getInt("status", extras);
                // getBoolean defaults to false, so an absent isShare reads as false.
                userInfo.extras.isShare = JsonHelper.getBoolean("isShare", extras);

                JSONObject data = JsonHelper.getJsonObjectIfValid(extras, "data");

                userInfo.extras.id = JsonHelper.getString("id", data);
                userInfo.extras.name = JsonHelper.getString("name", data);
                userInfo.extras.education = JsonHelper.getString("education", data);
                userInfo.extras.school = JsonHelper.getString("school", data);

            }


            JSONObject profile = JsonHelper.getJsonObjectIfValid(json, String.valueOf(249));
            if (profile != null) {

                userInfo.profile.status = JsonHelper.getInt("status", profile);

                // is_show is read as an int and is_auto as a boolean, so when data lacks them they
                // default to 0 and false.
                JSONObject data = JsonHelper.getJsonObjectIfValid(profile, "data");

                userInfo.profile.score = JsonHelper.getInt("score", data);
                userInfo.profile.upTime = JsonHelper.getString("upTime", data);
                userInfo.profile.isShow = JsonHelper.getInt("is_show", data);
                userInfo.profile.isAuto = JsonHelper.getBoolean("is_auto", data);

            }


            // An absent 283 sets creditLevel to 0, replacing any earlier value, and the next three
            // lines do the same for avatarStatus, platform ("") and likeState.
            userInfo.creditLevel = JsonHelper.getInt(String.valueOf(283), json);

            userInfo.avatarStatus = JsonHelper.getInt(String.valueOf(115), json);

            userInfo.platform = JsonHelper.getString("platform", json);

            userInfo.likeState = JsonHelper.getInt("like", json);

            //保存源json
            userInfo.userJson = json.toString();

        } catch (JSONException e) {
            // A JSONException raised partway leaves the fields set so far in place, and the partly
            // filled object is still returned.
            e.printStackTrace();
        }


        return userInfo;
    }


}
