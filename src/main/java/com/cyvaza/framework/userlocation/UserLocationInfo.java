/*
 * Plain holder for a user's place, from province down to street, plus a flag for whether it has
 * been uploaded.
 */
package com.cyvaza.framework.userlocation;

/**
 * 功能说明: 用户地点信息
 */
public class UserLocationInfo {

    /**
     * 省份
     */
    String province;

    /**
     * 城市
     */
    String city;

    /**
     * 区
     */
    String district;

    /**
     * 详细街道
     */
    private String street;

    /**
     * 是否已上传
     */
    boolean uploaded = false;

    /**
     * Defaults to false until setUploaded changes it.
     */
    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * Province has a setter only; classes in the same package read the field directly, since it
     * has package access.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
