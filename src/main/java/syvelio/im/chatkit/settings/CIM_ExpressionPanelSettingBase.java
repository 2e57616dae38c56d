/*
 * Stores the look of the expression panel: background colours for the panel and the classify
 * strip, the divider colour, drawable resources for the page indicator's selected and unselected
 * states and for the add button, and flags that hide the add view or the classify tabs. Defaults
 * are white backgrounds, a gray divider and drawables from this module's R class, with both flags
 * false. Each setter stores its value and returns this cast to T1 for chaining, and end() from
 * CIM_SettingBase returns to the owning setting T2.
 */
package syvelio.im.chatkit.settings;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import syvelio.im.chatkit.R;

/**
 * 表情面板的配置基类
 */

public class CIM_ExpressionPanelSettingBase<T1 extends CIM_ExpressionPanelSettingBase, T2> extends CIM_SettingBase<T2> {

    // 面板背景
    private int panelBackgroundColor = Color.WHITE;
    // 表情类别条背景
    private int classifyBackgroundColor = Color.WHITE;
    // 面板底部表情类别分割线颜色
    private int dividerColor = Color.GRAY;
    // 表情分页指示器指示框背景
    private int indicatorSelectedBackgroundResId = R.drawable.cim_white_radius;
    // 表情分页指示器非指示框背景
    private int indicatorUnselectedBackgroundResId = R.drawable.cim_black_radius;
    // 是否隐藏表情右边+ImageView
    private boolean hideAddView = false;
    // 添加按钮图标
    private int addIvResId = R.drawable.cim_ic_add_black_48dp;
    // 是否隐藏表情类别Tab
    private boolean hideExpressionClassifyView = false;

    /**
     * The setting passed in is kept by CIM_SettingBase and handed back by end() once the chain of
     * setters is finished.
     */
    public CIM_ExpressionPanelSettingBase(T2 setting) {
        super(setting);
    }

    public int getPanelBackgroundColor() {
        return panelBackgroundColor;
    }

    public T1 setPanelBackgroundColor(@ColorInt int panelBackgroundColor) {
        this.panelBackgroundColor = panelBackgroundColor;
        return (T1) this;
    }

    public int getClassifyBackgroundColor() {
        return classifyBackgroundColor;
    }

    public T1 setClassifyBackgroundColor(@ColorInt int classifyBackgroundColor) {
        this.classifyBackgroundColor = classifyBackgroundColor;
        return (T1) this;
    }

    /**
     * Returns a drawable resource id, not a colour, unlike the colour getters in this class.
     */
    public int getIndicatorSelectedBackgroundResId() {
        return indicatorSelectedBackgroundResId;
    }

    /**
     * Stores the drawable id used for the selected indicator state; the value is kept as given.
     */
    public T1 setIndicatorSelectedBackgroundResId(int indicatorSelectedBackgroundResId) {
        this.indicatorSelectedBackgroundResId = indicatorSelectedBackgroundResId;
        return (T1) this;
    }

    public int getIndicatorUnselectedBackgroundResId() {
        return indicatorUnselectedBackgroundResId;
    }

    public T1 setIndicatorUnselectedBackgroundResId(int indicatorUnselectedBackgroundResId) {
        this.indicatorUnselectedBackgroundResId = indicatorUnselectedBackgroundResId;
        return (T1) this;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public T1 setDividerColor(@ColorInt int dividerColor) {
        this.dividerColor = dividerColor;
        return (T1) this;
    }

    /**
     * True hides the add view next to the expressions; false by default.
     */
    public boolean isHideAddView() {
        return hideAddView;
    }

    public T1 setHideAddView(boolean hideAddView) {
        this.hideAddView = hideAddView;
        return (T1) this;
    }

    /**
     * Returns a drawable resource id, by default the black add icon from this module.
     */
    public int getAddIvResId() {
        return addIvResId;
    }

    public T1 setAddIvResId(@DrawableRes int addIvResId) {
        this.addIvResId = addIvResId;
        return (T1) this;
    }

    /**
     * True hides the expression classify tabs; false by default.
     */
    public boolean isHideExpressionClassifyView() {
        return hideExpressionClassifyView;
    }

    public T1 setHideExpressionClassifyView(boolean hideExpressionClassifyView) {
        this.hideExpressionClassifyView = hideExpressionClassifyView;
        return (T1) this;
    }
}
