/*
 * Holds the UI options of the image picker for the QQ template: a hint flag and three packed ARGB
 * colours, for the toolbar, its elements and the status bar. Values start at their defaults and
 * change only through setters that return this for chaining.
 */
package syvelio.im.chatkit.styleQQ.settings;

import android.graphics.Color;

import syvelio.im.chatkit.settings.CIM_SettingBase;

/**
 * 模板的相册设置
 */
public class CIM_QQGallerySetting extends CIM_SettingBase<CIM_QQSettings> {

    /**
     * 顶部提示开关：默认状态下不开启
     */
    private boolean hintIgnore = true;

    /**
     * 工具栏颜色：默认黑色
     */
    private int toolbarColor = Color.BLACK;

    /**
     * 工具栏的元素的颜色：返回取消按钮、发送按钮、标题
     */
    private int toolbarElementsColor = Color.WHITE;

    /**
     * 状态栏颜色：默认黑色
     */
    private int statusBarColor = Color.BLACK;

    // ====================================================================================================
    // 创建者
    // ====================================================================================================

    public CIM_QQGallerySetting(CIM_QQSettings settings) {
        super(settings);
    }

    // ====================================================================================================
    // - 以下getter 和 setter方法
    // ====================================================================================================
    public boolean isHintIgnore() {
        return hintIgnore;
    }

    /**
     * hintIgnore starts true while the field comment says the top hint is off by default, so true
     * means the hint is not shown; pass false to show it.
     */
    public CIM_QQGallerySetting setHintIgnore(boolean hintIgnore) {
        this.hintIgnore = hintIgnore;
        return this;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    /**
     * Takes a packed ARGB colour int such as Color.BLACK, not a colour resource id.
     */
    public CIM_QQGallerySetting setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
        return this;
    }

    public int getToolbarElementsColor() {
        return toolbarElementsColor;
    }

    public CIM_QQGallerySetting setToolbarElementsColor(int toolbarElementsColor) {
        this.toolbarElementsColor = toolbarElementsColor;
        return this;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public CIM_QQGallerySetting setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }
}
