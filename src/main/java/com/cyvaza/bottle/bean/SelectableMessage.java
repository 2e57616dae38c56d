/*
 * Holds one candidate bottle message's text together with whether the user has selected it.
 */
package com.cyvaza.bottle.bean;

public class SelectableMessage {
    /**
     * 文本内容
     */
    public String text;

    /**
     * 是否已选中
     */
    public boolean selected;

    public SelectableMessage(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}
