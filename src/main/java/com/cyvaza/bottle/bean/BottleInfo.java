package com.cyvaza.bottle.bean;

import com.cyvaza.framework.bean.user.UserInfo;

/**
 * 拾取到的魔瓶信息
 */

public class BottleInfo {
    public String bottleId;  //瓶子的 Id

    public String senderId;  //发送者的 Id

    public int type;

    public String message; //文本消息

    public String sendTime;

    /**
     * showBottleInfo reads sender fields with no null check, so a picked bottle needs a sender.
     */
    public UserInfo sender; //发送者的信息
}
