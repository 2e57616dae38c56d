/*
 * Holds the address, province, district and city strings of one location result.
 */
package com.cyvaza.location;

/**
 * 地址对象
 */
public class LocationAddress {

    public String address;

    public String province;

    public String district;

    public String city;

}
