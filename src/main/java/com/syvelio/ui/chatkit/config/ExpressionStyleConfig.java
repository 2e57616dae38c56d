/*
 * Style values for the expression panel and its indicator, fixed at their initial values: white
 * text and background, a gray border, the ci_white_radius and ci_black_radius drawables, and an
 * add icon that is hidden by default.
 */
package com.syvelio.ui.chatkit.config;

import android.graphics.Color;

import com.syvelio.ui.R;

/**
 * 表情面板控件及指示器控件的样式模型
 */
public class ExpressionStyleConfig<T1, T2> extends ConfigHolder<T2> {

    // ---------- 私有属性 ----------

    private int textColor = Color.WHITE;

    private int backgroundColor = Color.WHITE;

    private int borderColor = Color.GRAY;

    private int normalBackground = R.drawable.ci_white_radius;

    private int selectedBackground = R.drawable.ci_black_radius;

    private int addIcon = R.drawable.ic_add_black_48dp;

    private boolean showAddButton = false;

    private boolean showDivider = false;

    // ---------- 公开方法 ----------

    public ExpressionStyleConfig(T2 host){
        super(host);
    }

    // ---------- 公开方法 ----------

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getNormalBackground() {
        return normalBackground;
    }

    public int getSelectedBackground() {
        return selectedBackground;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isShowAddButton() {
        return showAddButton;
    }

    public int getAddIcon() {
        return addIcon;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    /** 是否隐藏表情分类栏 */
    private boolean classifyHidden = false;

    /**
     * Returns the same resource as getAddIcon.
     */
    public int getAddIconRes() {
        return addIcon;
    }

    /**
     * The inverse of showAddButton, so true by default.
     */
    public boolean isAddHidden() {
        return !showAddButton;
    }

    public boolean isClassifyHidden() {
        return classifyHidden;
    }

    /** 指示器选中的圆点 */
    public int getIndicatorBackgroundResId() {
        // The indicator dots reuse the page backgrounds; the selected dot maps to
        // selectedBackground.
        return selectedBackground;
    }

    /** 指示器未选中的圆点 */
    public int getIndicatorUnselectedBackgroundResId() {
        // The unselected dot maps to normalBackground.
        return normalBackground;
    }
}
