/*
 * Settings for the expression panel: row and column layout, indicator visibility and dot
 * drawables, label display, refresh mode and the option list. Only getters exist, so every field
 * keeps its initial value. The defaults give a 2-row by 4-column page with indicators and labels
 * shown.
 */
package com.syvelio.ui.chatkit.config;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.model.MessageConfig;

import java.util.ArrayList;

public class ExpressionPanelConfig<T1, T2> extends ConfigHolder<T2> {

    // ---------- 私有属性 ----------

    /** 选择 Item 的位置索引 */
    private int selectedIndex = -1;

    /** 是否显示指示器 */
    private boolean showIndicator = true;

    /** 行数 */
    private int rowCount = 2;

    /** 列数 */
    private int columnCount = 4;

    /** 指示器未选中时图片 */
    private int indicatorNormal = R.drawable.ci_white_radius;

    /** 指示器选中时图片 */
    private int indicatorSelected = R.drawable.ci_black_radius;

    /** 选项列表 */
    private ArrayList<MessageConfig> items = new ArrayList<>();

    // ---------- 公开属性 ----------

    /**
     * 构造器
     */
    public ExpressionPanelConfig(T2 panel){
        // Stores the panel as the ConfigHolder value.
        super(panel);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public int getIndicatorNormal() {
        return indicatorNormal;
    }

    public int getIndicatorSelected() {
        return indicatorSelected;
    }

    public int getItemCount(){
        return items.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getItemCount() - 1.
     */
    public MessageConfig getItem(int index){
        return items.get(index);
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /** 是否显示选项的文字 */
    private boolean showLabel = true;

    /** 选项角标被点掉后的刷新模式：0 刷新整个面板 */
    private int visibilityMode = 0;

    public boolean isShowLabel() {
        return showLabel;
    }

    public int getVisibilityMode() {
        return visibilityMode;
    }

    /**
     * Counts the items whose isSelected is true by scanning the whole list. For example, three
     * items with the first and third selected return 2, and an empty list returns 0.
     */
    public int countSelectedItems(){
        int selectedCount = 0;
        for(int i = 0; i < items.size(); i++){
            if(items.get(i).isSelected()){
                selectedCount++;
            }
        }

        return selectedCount;
    }

}
