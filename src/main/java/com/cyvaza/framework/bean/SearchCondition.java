package com.cyvaza.framework.bean;

import java.io.Serializable;

/**
 * 搜索条件. Ages, heights and locations are text, list choices are plist codes; "0" and 0 stand
 * for no limit.
 */
public class SearchCondition implements Serializable {
    public String minAge          = "0";
    public String maxAge          = "0";
    public String minHeight       = "0";
    public String maxHeight       = "0";
    public String workLocation    = "0";
    public String workSubLocation = "0";
    public int    education;
    public int    income;
    public int    house;
    public int    car;
    public int    constellation;
    public int    marriage;
}
