// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the app-defined payload of a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
