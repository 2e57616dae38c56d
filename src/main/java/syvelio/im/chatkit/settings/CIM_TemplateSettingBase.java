/*
 * Holds the Context plus the status bar colour and alpha for a template, defaulting to white with
 * alpha 0. The setters return this cast to T for chaining.
 */
package syvelio.im.chatkit.settings;

import android.content.Context;
import android.graphics.Color;

/**
 * 模板配置基类
 */

public class CIM_TemplateSettingBase<T> {

    // 状态条颜色
    private int statusBarColor = Color.WHITE;
    // 状态条透明度
    private int statusBarAlpha = 0;

    private Context context;

    public CIM_TemplateSettingBase(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public T setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
        // The one-argument form resets alpha to 0 by delegating to the two-argument form, which
        // stores the colour again.
        return setStatusBarColor(statusBarColor, 0);
    }

    public T setStatusBarColor(int statusBarColor, int statusBarAlpha) {
        this.statusBarColor = statusBarColor;
        this.statusBarAlpha = statusBarAlpha;
        return (T) this;
    }

    public int getStatusBarAlpha() {
        return statusBarAlpha;
    }

}
