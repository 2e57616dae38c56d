/*
 * Holds one tools-panel entry (id, name, icon resource, text color, validity and badge flags),
 * which is passed to the tools panel adapter. Every setter returns this, so calls can be chained
 * after any constructor; fields that a constructor does not take keep their defaults.
 */
package syvelio.im.chatkit.panel.tools.item;

import android.support.annotation.ColorInt;

public class CIM_ToolsPanelItem{

    // 当前图标是否有效
    private boolean valid = true;

    // 每个选项的默认icon
    private int ImageRes = -1;

    // 每个选项的名字
    private String name="";

    // 每个选项的ID
    private int id;

    // 是否显示小红点
    private boolean showBadge = false;

    // 文字颜色
    private int textColor = 0xFF888888;

    // 点击后隐藏小红点
    private boolean hideBadgeWhenClicked = true;

    public CIM_ToolsPanelItem() {
    }

    /**
     * Leaves ImageRes at -1, showBadge false, hideBadgeWhenClicked true and valid true.
     */
    public CIM_ToolsPanelItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public CIM_ToolsPanelItem(int id, String name, int imageRes) {
        this.id = id;
        this.name = name;
        ImageRes = imageRes;
    }

    public CIM_ToolsPanelItem(int id, String name, int imageRes, boolean showBadge) {
        this.id = id;
        this.name = name;
        ImageRes = imageRes;
        this.showBadge = showBadge;
    }

    public CIM_ToolsPanelItem(int id, String name, int imageRes, boolean showBadge, boolean hideBadgeWhenClicked) {
        this.id = id;
        this.name = name;
        ImageRes = imageRes;
        this.showBadge = showBadge;
        this.hideBadgeWhenClicked = hideBadgeWhenClicked;
    }

    /**
     * 判断图标当前是否有效
     */
    public boolean isValid() {
        // Defaults to true until setValid changes it.
        return valid;
    }

    /**
     * 设置图标当前是否有效
     */
    public CIM_ToolsPanelItem setValid(boolean valid) {
        this.valid = valid;
        return this;
    }

    public int getImageRes() {
        return ImageRes;
    }

    public CIM_ToolsPanelItem setImageRes(int imageRes) {
        ImageRes = imageRes;
        return this;
    }

    public String getName() {
        return name;
    }

    public CIM_ToolsPanelItem setName(String name) {
        this.name = name;
        return this;
    }

    public int getId() {
        return id;
    }

    public CIM_ToolsPanelItem setId(int id) {
        this.id = id;
        return this;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public CIM_ToolsPanelItem setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        return this;
    }

    /**
     * Defaults to true; only the five-argument constructor or the setter changes it.
     */
    public boolean isHideBadgeWhenClicked() {
        return hideBadgeWhenClicked;
    }

    public CIM_ToolsPanelItem setHideBadgeWhenClicked(boolean hideBadgeWhenClicked) {
        this.hideBadgeWhenClicked = hideBadgeWhenClicked;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public CIM_ToolsPanelItem setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

}
