/*
 * Settings for the voice board, which draws text as columns of graphics. It holds the column count
 * (5 by default), an optional list of per-column colors, a uniform color, a text color and a
 * fallback text. Setters store values as given and return this instance for chaining.
 */
package syvelio.im.chatkit.styleWX.settins;

import android.graphics.Color;

import syvelio.im.chatkit.settings.CIM_SettingBase;

import java.util.ArrayList;

/**
 * 全家桶模板中，音频系统的配置
 */
public class CIM_WXVoiceBoardSettings extends CIM_SettingBase<CIM_WXSettings> {

    // 把文本转换成图形的列数
    private int columnCount = 5;

    // 针对每一列，分别设置
    private ArrayList<Integer> columnColors = new ArrayList<>();

    // 统一设置语音板的颜色
    private int uniformColor = Color.YELLOW;

    // 既没有转换成功，也没有自定义文案，就显示默认文案
    private String defaultText = "";

    // 文本的显示颜色
    private int textColor = Color.YELLOW;

    public CIM_WXVoiceBoardSettings(CIM_WXSettings _settings) {
        super(_settings);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public CIM_WXVoiceBoardSettings setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return CIM_WXVoiceBoardSettings.this;
    }

    /**
     * Returns the stored list itself, so edits made to it change these settings directly.
     */
    public ArrayList<Integer> getEachColumnColor() {
        return columnColors;
    }

    /**
     * Keeps the caller's list reference. Passing null is allowed and makes hasEachColumnColor
     * return false.
     */
    public CIM_WXVoiceBoardSettings setEachColumnColor(ArrayList<Integer> columnColors) {
        this.columnColors = columnColors;
        return CIM_WXVoiceBoardSettings.this;
    }

    public int getTextColor() {
        return textColor;
    }

    public CIM_WXVoiceBoardSettings setTextColor(int textColor) {
        this.textColor = textColor;
        return CIM_WXVoiceBoardSettings.this;
    }

    /**
     * True only for a non-null list with at least one entry, so the default empty list gives
     * false.
     */
    public boolean hasEachColumnColor() {
        return columnColors != null && columnColors.size() > 0;
    }

    public int getUniformColor() {
        return uniformColor;
    }

    public CIM_WXVoiceBoardSettings setUniformColor(int uniformColor) {
        this.uniformColor = uniformColor;
        return CIM_WXVoiceBoardSettings.this;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public CIM_WXVoiceBoardSettings setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        return CIM_WXVoiceBoardSettings.this;
    }
}
