package com.cyvaza.model;

import com.cyvaza.framework.bean.user.UserInfo;

/**
 * UserInfo with an added bio text, and the fields of one entry of the likes lists
 * (sex, height and the plist codes as the list answers give them).
 */
public class LikeUserBean extends UserInfo {
    public String bio;
    public String uid;
    public String qUid;
    public String platform;
    public String sex;
    public String height;
    // plist 104
    public int    educationCode;
    // plist 114
    public int    incomeCode;
    public int    likeState;
    public String visitTime;
}
