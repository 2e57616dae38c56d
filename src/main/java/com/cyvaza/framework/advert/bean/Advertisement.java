/*
 * Serializable data holder for one advert, filled by AdvertResponseHandler from one entry of the
 * ad list. It also carries flags that the reporting code sets so a click or view is reported once
 * per object. Which display fields are filled depends on showType: webUrl for 3, content and link
 * fields for 2, the message-top fields for 60, and media size and URL otherwise.
 */
package com.cyvaza.framework.advert.bean;

import java.io.Serializable;
import java.util.List;

public class Advertisement implements Serializable {
    //点击上报地址
    public List<String> clickTraceUrl;

    //展示上报地址
    public List<String> viewTraceUrl;

    //广告位置
    public String location;

    /**
     * Selects the click action in AdvertProcessor.reportClick. -100000 opens link as a view
     * intent, -100001 opens it only when something can handle it, and any other value, 0 included,
     * goes through GoLinkUtil.
     */
    public int go;

    //跳转链接
    public String link;

    //图片宽度
    public int width;

    //图片高度
    public int height;

    //媒体地址
    public String mediaUrl;

    //长度
    public int length;

    //广告id
    public int adId;

    public int adServer;

    //有效期开始时间
    public String validityStartTime;

    //有效期截止时间
    public String validityEndTime;

    //点击上报时间
    public int clickTraceTime;

    //展示上报时间
    public int viewTraceTime;

    //是否已点击上报过
    public boolean clicked;

    //是否已展示上报过
    public boolean viewed;

    //是否已显示过
    public boolean shown;
    /**
     * Set only for showType 60, and true when the server's ad_flag is greater than 0.
     */
    public boolean adFlag;
    public String redSuperscript;
    public String adImg;
    public String title;
    public String subTitle;

    /**
     * Not in the response. AdvertLoader copies it from the request's product param, and
     * AdvertClickReporter sends it back.
     */
    public String product;


    /**
     * Stays 0 when parsing never reached show_type. The parser treats 0 as unknown, and the
     * adapter renders 0 as an invisible placeholder.
     */
    public int showType = 0;


    @Override
    public String toString() {
        // Lists only the response-level fields. location, product, the flags and the type-specific
        // display fields are left out.
        return "Advertisement{" +
                "click_trace_time=" + clickTraceTime +
                ", validity_end_time='" + validityEndTime + '\'' +
                ", validity_start_time='" + validityStartTime + '\'' +
                ", view_trace_time=" + viewTraceTime +
                ", click_trace_url=" + clickTraceUrl +
                ", view_trace_url=" + viewTraceUrl +
                ", ad_id=" + adId +
                ", ad_server=" + adServer +
                ", go=" + go +
                ", link='" + link + '\'' +
                ", show_type=" + showType +
                ", height=" + height +
                ", length=" + length +
                ", media_url='" + mediaUrl + '\'' +
                ", width=" + width +
                '}';
    }


    /**
     * Filled only for showType 2, together with linkColor and linkImg. webUrl is filled only for
     * showType 3.
     */
    public String content;
    public String linkColor;
    public String linkImg;
    public String webUrl;

}
