package com.cyvaza.search.model;

/**
 * Profile fields of one search result. Every field is a String and stays null until its setter
 * runs; hasMore starts false.
 */
public class SearchItem {
    private String nickname;
    private String age;
    private String height;
    private String salary;
    private String city;
    private String signature;
    private String marriage;
    private String province;
    private boolean hasMore = false;
    private String children;
    private String education;
    private String ethnicity;
    private String house;
    private String car;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    /**
     * Age, height and salary are Strings, so any numeric use must parse them and handle null.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public void setCar(String car) {
        this.car = car;
    }

    /**
     * SearchGreetCache.buildGreetArray sends this value from each cached item, in list order, as
     * the greet array.
     */
    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSalary() {
        return salary;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCity() {
        return city;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getHouse() {
        return house;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHouse(String house) {
        this.house = house;
    }
}
