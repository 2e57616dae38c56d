package com.cyvaza.framework.protocol;

import org.json.JSONArray;

/**
 * 关于协议Id的常量表
 * 在这里集中管理协议的ID
 */
public class ProtocolIdLists
{

    /**
     * 返回完整模式的协议ID列表
     * @return
     */
    public static String getFullIdList()
    {

        // The list is serialised as a JSON array string in insertion order, so the order here is
        // the order sent. Every ID from getBasicIdList also appears in this list.
        JSONArray array = new JSONArray();
        array.put(221); // 用户注册
        array.put(115); // 获取首界面及导航参数
        array.put(231); // 获取注册的标签
        array.put(232); // 获取标签个数
        array.put(178); // 微信登录

        array.put(2); // 获取自己相册列表
        array.put(3); // 获取自己主页
        array.put(5); // 获取用户搜索条件
        array.put(6); // 获取签名语
        array.put(21); // 获取地区数据
        array.put(112); // 用户信息子导航栏：获取自己或其他用户信息子导航栏

        array.put(104); // 搜索：搜索用户主页列表

        array.put(114); // 首界面：获取广播的key

        array.put(100); // 今日推荐：获取今日推荐的列表
        array.put(101); // 今日推荐：获取今日推荐-热门推荐列表
        array.put(105); // 今日推荐：获取今日推荐-活动列表
        array.put(121); // 获取活动列表
        array.put(122); // 全部活动：获取全部活动，含筛选条件

        array.put(102); // 我的推荐：获取我的推荐列表
        array.put(103); // 我的推荐：获取我的推荐列表-新
        array.put(111); // 我的推荐：诚婚推荐页约会定制

        array.put(118); // 标签：获取系统标签

        array.put(117); // @时获取好友列表
        array.put(116); // 聊天设置：根据用户及都获取聊天设置的状态
        array.put(113); // 聊天室：获取聊天室用户信息
        array.put(119); // 聊天室：聊天室-获取聊天室用户信息
        array.put(150); // 聊天室-聊天室：获取主题聊天室列表
        array.put(151); // 聊天室-聊天室：获取热门聊天室列表
        array.put(106); // 聊天室-@时获取聊天室用户列表
        array.put(148); // 聊天室-房间列表
        array.put(123); // 缘分：根据用户id获取主页缘分

        array.put(146); // 付费相关：获取钻石兑换列表
        array.put(147); // 付费相关：获取钻石充值列表
        array.put(163); // 付费相关：获取礼物列表
        array.put(243); // 付费相关：获取VIP商品列表
        array.put(275); // 付费相关：获取复联商品列表
        array.put(276); // 付费相关：获取发布相亲活动商品列表
        array.put(277); // 付费相关：获取查看活动报名人商品列表
        array.put(278); // 付费相关：获取活动报名商品列表

        array.put(120); // 搜狗：搜狗语音配置
        array.put(187); // 拼音搜索
        array.put(107); // 搜索历史
        array.put(184); // 热搜关键词
        array.put(179); // 热门城市
        array.put(180); // 城市列表
        array.put(161); // 通讯录判断好友状态

        array.put(127); // 诚婚：开启诚婚功能
        array.put(128); // 诚婚：获取管家基本信息
        array.put(129); // 诚婚：获取管家公式评价顺序
        array.put(130); // 诚婚：获取管家考核历史评分
        array.put(133); // 管家账户支付列表
        array.put(282); // 管家问题和答案
        array.put(136); // 诚婚：引荐申请引荐
        array.put(137); // 诚婚：解除引荐关系页面展示
        array.put(132); // 登录管家账户
        array.put(280);// 管家账户支付列表-仅一种产品进js
        array.put(281);// 诚婚：获取管家价格

        array.put(131); // 诚婚：查询身份证号码
        array.put(249); // 普通会员获取相亲日常

        array.put(267); // 相亲群-会员拉人进群
        array.put(266); // 相亲群-VIP拉人进群

        array.put(245); // 获取摇摇乐次数

        return array.toString();
    }

    /**
     * 简要模式
     * @return
     */
    public static String getShortIdList()
    {
        // Returns the string "[3,221]".
        JSONArray array = new JSONArray();
        array.put(3); // 获取自己主页
        array.put(221); // 用户注册

        return array.toString();
    }

    /**
     * 获取基本协议的ID列表
     * @return
     */
    public static String getBasicIdList()
    {

        // This is a subset of getFullIdList. Adding an ID here without adding it there makes the
        // full mode lack it.
        JSONArray array = new JSONArray();
        array.put(2); // 获取自己相册列表
        array.put(3); // 获取自己主页
        array.put(5); // 获取用户搜索条件
        array.put(6); // 获取签名语
        array.put(21); // 获取地区数据
        array.put(104); //搜索：搜索用户主页列表
        array.put(112); // 用户信息子导航栏：获取自己或其他用户信息子导航栏
        array.put(114); // 首界面：获取广播的key
        array.put(221); // 用户注册

        return array.toString();
    }

    /**
     * 获取其它协议的ID列表
     * @return
     */
    public static String getExtraIdList()
    {
        // 283 appears only in this list. 266, 267 and 249 are also in getFullIdList.
        JSONArray array = new JSONArray();
        array.put(283);// 发布官方相亲活动-获取活动时间地点
        array.put(266); // VIP拉人进群
        array.put(267); // 会员拉人进群
        array.put(249); // 普通会员获取相亲日常

        return array.toString();
    }

    /**
     * 协议错误集合
     */
    public static final String[] errorPatterns = {
            "\"retcode\":-1025"
    };
}
