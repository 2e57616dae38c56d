package com.cyvaza.discovery.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场列表的一个用户
 * income holds the plist 104 code and education the plist 114 code, as DiscoveryViewHolder reads them.
 */
public class DiscoveryItem implements Serializable {

    public String uid;
    public String qUid;
    public String platform;
    public String nickname;
    public String avatar;
    public String age;
    public String height;
    public String income;
    public String education;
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
