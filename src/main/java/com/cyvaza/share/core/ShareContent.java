/*
 * Mutable holder for the title, link, image link and text of one share. WebPageSharer copies all
 * four into the platform parameters, passing the link through buildShareUrl first; unset fields
 * stay null.
 */
package com.cyvaza.share.core;

/**
 * 页面描述：分享内容
 */

public class ShareContent {

    private String title;

    private String url;

    private String imageUrl;

    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
