/*
 * Plain holder for one search result's profile fields, filled through setters and read through
 * getters. Each setter stores the given reference without checks, so null or empty values pass
 * through unchanged. Every field except hasMore is a String and starts as null. hasMore is a
 * boolean that starts as false.
 */
package com.cyvaza.search.model;

public class SearchItem {
    private String nickname;
    private String age;
    private String height;
    private String incomeCode;
    private String platform;
    private String avatar;
    private String sex;
    private String qUid;
    private boolean hasMore = false;
    private String educationCode;
    /**
     * The value SearchGreetCache.buildGreetArray reads from each item and puts into its JSON
     * array.
     */
    private String uid;
    private String ethnicity;
    private String house;
    private String car;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    /**
     * Age, height and incomeCode are Strings, so any numeric use must parse them and handle null.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEducationCode() {
        return educationCode;
    }

    public void setEducationCode(String educationCode) {
        this.educationCode = educationCode;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getQUid() {
        return qUid;
    }

    public void setQUid(String qUid) {
        this.qUid = qUid;
    }

    public String getIncomeCode() {
        return incomeCode;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPlatform() {
        return platform;
    }

    public void setIncomeCode(String incomeCode) {
        this.incomeCode = incomeCode;
    }

    public String getHouse() {
        return house;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setHouse(String house) {
        this.house = house;
    }
}
