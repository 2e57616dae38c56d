package com.cyvaza.location;

import java.math.BigDecimal;

/**
 * 地址信息对象
 */

public class LocationInfo {

    /**
     * 经度
     */
    private double longitude = -1;

    /**
     * 纬度
     */
    private double latitude = -1;

    /**
     * 地址信息
     */
    public LocationAddress addressInfo;

    /**
     * Both coordinates stay -1 until set.
     */
    public LocationInfo() {
        // Do nothing
    }

    /**
     * @param longitude 经度
     * @param latitude  纬度
     */
    public LocationInfo(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * 获取经度
     *
     * @return 经度
     */
    public String getLongitude() {

        // Truncates toward zero to four decimals. For example, 116.40739 becomes "116.4073" and
        // the default -1 becomes "-1.0000".
        return new BigDecimal(longitude).setScale(4, BigDecimal.ROUND_DOWN).toString();
    }

    /**
     * 获取纬度
     *
     * @return 纬度
     */
    public String getLatitude() {

        return new BigDecimal(latitude).setScale(4, BigDecimal.ROUND_DOWN).toString();

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("llllllllllllllllllloooooooooooccccccccc\n");
        sb.append("longitude = ").append(this.getLongitude()).append("\n");
        sb.append("latitude = ").append(this.getLatitude()).append("\n");
        // The address lines are written only when addressInfo is set. Both constructors leave it null.
        if (addressInfo != null) {
            sb.append("address = ").append(addressInfo.address).append("\n");
            sb.append("province = ").append(addressInfo.province).append("\n");
            sb.append("district = ").append(addressInfo.district).append("\n");
            sb.append("city = ").append(addressInfo.city).append("\n");
        }

        return sb.toString();
    }

}
