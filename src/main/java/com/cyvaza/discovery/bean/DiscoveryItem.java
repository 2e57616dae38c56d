package com.cyvaza.discovery.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场列表的一个用户
 */
public class DiscoveryItem implements Serializable {

    public String uid;
    public String qUid;
    public String platform;
    public String nickname;
    public String avatar;
    public String age;
    public String height;
    public String educationCode;
    public String incomeCode;
    public String sex;
    // 1 = 已喜欢
    public int likeStatus;
    public List<PhotoInfo> photos = new ArrayList<>();

    /**
     * 生平照
     */
    public static class PhotoInfo implements Serializable {
        public String pid;
        public String url;
    }
}
