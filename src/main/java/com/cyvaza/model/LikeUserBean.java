package com.cyvaza.model;

import com.cyvaza.framework.bean.user.UserInfo;

/**
 * UserInfo with an added bio text.
 */
public class LikeUserBean extends UserInfo {
    public String bio;
}
