package com.cyvaza.share.adapter;

/**
 * 分享面板的一项：平台名、图标、文字
 */
public class ShareItem {

    private String platformName;

    private int iconRes;

    private String label;

    public ShareItem(String platformName, int iconRes, String label) {
        this.platformName = platformName;
        this.iconRes = iconRes;
        this.label = label;
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }
}
