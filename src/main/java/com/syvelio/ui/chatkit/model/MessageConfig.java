/*
 * Describes one panel option: enabled and visible flags, icon resource, title, color and selection
 * state. Only the selection can change, through a setter that returns this for chaining;
 * ExpressionPanelConfig.countSelectedItems reads it.
 */
package com.syvelio.ui.chatkit.model;

import android.graphics.Color;

public class MessageConfig {

    //------------ 私有属性 ------------

    private boolean enabled = true;

    private int iconRes = -1;

    private String title = "";

    private boolean selected = false;

    private int color = Color.GRAY;

    private boolean visible = true;

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public MessageConfig setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getColor() {
        return color;
    }
}
