package com.syvelio.ui.chatkit.config;

import android.graphics.Color;

/**
 * 输入框的样式：文字、提示文字、光标和背景
 */
public class ButtonConfigNode<T1, T2> extends ConfigHolder<T2> {

    // ---------- 私有属性 ----------

    /** 输入文字颜色 */
    private int inputTextColor = Color.BLACK;

    /** 提示文字颜色 */
    private int hintTextColor = Color.GRAY;

    /** 光标的drawable资源，-1为系统默认 */
    private int cursorRes = -1;

    /** 提示文字 */
    private String hint;

    /** 输入框背景色 */
    private int inputBackgroundColor = Color.WHITE;

    /** 输入框的初始文字 */
    private String inputText;

    // ---------- 公开属性 ----------

    public ButtonConfigNode(T2 host) {
        super(host);
    }

    public int getInputTextColor() {
        return inputTextColor;
    }

    public int getHintTextColor() {
        return hintTextColor;
    }

    public int getCursorRes() {
        return cursorRes;
    }

    public String getHint() {
        return hint;
    }

    public int getInputBackgroundColor() {
        return inputBackgroundColor;
    }

    public String getInputText() {
        return inputText;
    }
}
