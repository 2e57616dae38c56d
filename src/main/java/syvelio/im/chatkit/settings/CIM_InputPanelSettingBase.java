/*
 * Stores the input bar's appearance: expression size in dp (default 30), hint and default text,
 * hint and edit text colours, the input bar background colour, and drawable ids for the cursor and
 * the edit text background. Text fields are null and both drawable ids are -1 until set. Each
 * setter stores its value and returns this cast to T1 for chaining.
 */
package syvelio.im.chatkit.settings;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

/**
 * 输入面板配置基类
 */

public class CIM_InputPanelSettingBase<T1 extends CIM_InputPanelSettingBase, T2> extends CIM_SettingBase<T2> {

    // 表情大小，单位dp
    private int expressionSize = 30;
    // Hint文本
    private String hintText;
    // Hint文本颜色
    private int hintTextColor = Color.GRAY;
    // 编辑框文本颜色
    private int textColor = Color.WHITE;
    // 默认文本
    private String defaultText;
    // EditText里Cursor的Drawable
    private int cursorDrawableId = -1;
    // 输入条背景颜色
    private int inputBarBackgroundColor = Color.WHITE;
    // 输入框背景
    private int editTextBackgroundRes = -1;

    public CIM_InputPanelSettingBase(T2 setting) {
        super(setting);
    }

    /**
     * The value is in dp, not pixels.
     */
    public int getExpressionSize() {
        return expressionSize;
    }

    public T1 setExpressionSize(int expressionSize) {
        this.expressionSize = expressionSize;
        return (T1) this;
    }

    /**
     * Null until setHintText is called; no default string is supplied here.
     */
    public String getHintText() {
        return hintText;
    }

    public T1 setHintText(String hintText) {
        this.hintText = hintText;
        return (T1) this;
    }

    public int getHintTextColor() {
        return hintTextColor;
    }

    public T1 setHintTextColor(@ColorInt int hintTextColor) {
        this.hintTextColor = hintTextColor;
        return (T1) this;
    }

    /**
     * Reads the textColor field, white by default.
     */
    public int getEditTextColor() {
        return textColor;
    }

    public T1 setEditTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return (T1) this;
    }

    /**
     * Null until setDefaultText is called.
     */
    public String getDefaultText() {
        return defaultText;
    }

    public T1 setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        return (T1) this;
    }

    /**
     * Stays -1 until a drawable id is set.
     */
    public int getCursorDrawableId() {
        return cursorDrawableId;
    }

    public T1 setCursorDrawableId(@DrawableRes int cursorDrawableId) {
        this.cursorDrawableId = cursorDrawableId;
        return (T1) this;
    }

    public int getInputBarBackgroundColor() {
        return inputBarBackgroundColor;
    }

    public T1 setInputBarBackgroundColor(@ColorInt int inputBarBackgroundColor) {
        this.inputBarBackgroundColor = inputBarBackgroundColor;
        return (T1) this;
    }

    /**
     * Returns the editTextBackgroundRes field, a drawable id that stays -1 until set.
     */
    public int getEditTextBackgroundDrawable() {
        return editTextBackgroundRes;
    }

    public T1 setEditTextBackgroundDrawable(@DrawableRes int editTextBackgroundRes) {
        this.editTextBackgroundRes = editTextBackgroundRes;
        return (T1) this;
    }
}
