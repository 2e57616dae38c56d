package com.cyvaza.framework.bean.user;

import java.io.Serializable;

/**
 * 择偶条件. Ages and heights are kept as text; "0" stands for no limit, as the pickers store it.
 */
public class MateCondition implements Serializable {
    public String ageMin    = "0";
    public String ageMax    = "0";
    public String heightMin = "0";
    public String heightMax = "0";
    public String education;
    public String marriage;
    public String provinceCode;
    public String cityCode;
    public int    income;
    public String region;
    public int    wedlock;
    public String houseProvince;
    public String houseCity;
    public String houseRegion;
}
