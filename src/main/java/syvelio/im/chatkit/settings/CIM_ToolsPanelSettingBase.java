/*
 * Configures the tools panel: background colour, whether item names show, a grid of rowCount by
 * columnCount (default 2 by 4), indicator drawables, and the ordered list of CIM_ToolsPanelItem
 * entries. This class only appends items, but getItems returns the list itself, so changes made
 * through it show up here. getBadgeCount counts the items whose isShowBadge is true. Each setter
 * returns this cast to T1 for chaining.
 */
package syvelio.im.chatkit.settings;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import syvelio.im.chatkit.R;
import syvelio.im.chatkit.panel.tools.item.CIM_ToolsPanelItem;

import java.util.ArrayList;

/**
 * 功能面板配置基类
 */

public class CIM_ToolsPanelSettingBase<T1 extends CIM_ToolsPanelSettingBase, T2> extends CIM_SettingBase<T2> {

    // 面板背景颜色
    private int backgroundColor = Color.WHITE;

    // 是否显示Tools Item的名称
    private boolean showItemName = true;

    // ToolsBar的行数
    private int rowCount = 2;
    // ToolsBar的列数
    private int columnCount = 4;

    // 指示器选中时背景
    private int indicatorSelectedBackgroundResId = R.drawable.cim_white_radius;
    // 指示器未选中时背景
    private int indicatorUnselectedBackgroundResId = R.drawable.cim_black_radius;

    // 功能条列表
    private ArrayList<CIM_ToolsPanelItem> items = new ArrayList<>();

    public CIM_ToolsPanelSettingBase(T2 setting) {
        super(setting);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public T1 setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return (T1) this;
    }

    /**
     * Appends in call order; duplicates are kept.
     */
    public T1 addItem(CIM_ToolsPanelItem itemBar) {
        items.add(itemBar);
        return (T1) this;
    }

    public boolean isShowItemName() {
        return showItemName;
    }

    public T1 setShowItemName(boolean showItemName) {
        this.showItemName = showItemName;
        return (T1) this;
    }

    public int getIndicatorSelectedBackgroundResId() {
        return indicatorSelectedBackgroundResId;
    }

    public T1 setIndicatorSelectedBackgroundResId(@DrawableRes int indicatorSelectedBackgroundResId) {
        this.indicatorSelectedBackgroundResId = indicatorSelectedBackgroundResId;
        return (T1) this;
    }

    public int getIndicatorUnselectedBackgroundResId() {
        return indicatorUnselectedBackgroundResId;
    }

    public T1 setIndicatorUnselectedBackgroundResId(@DrawableRes int indicatorUnselectedBackgroundResId) {
        this.indicatorUnselectedBackgroundResId = indicatorUnselectedBackgroundResId;
        return (T1) this;
    }

    public ArrayList<CIM_ToolsPanelItem> getItems() {
        return items;
    }

    /**
     * Counts every added item, whether or not it shows a badge.
     */
    public int getItemSize() {
        return items.size();
    }


    /**
     * Throws IndexOutOfBoundsException when position is outside 0 to getItemSize() - 1.
     */
    public CIM_ToolsPanelItem getToolsBarItem(int position) {
        return items.get(position);
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Rows and columns are stored as given; the defaults give 2 × 4 = 8 grid cells.
     */
    public T1 setRowCount(int rowCount) {
        this.rowCount = rowCount;
        return (T1) this;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public T1 setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return (T1) this;
    }

    // 计算当前有多少个徽章
    public int getBadgeCount() {
        // Example: three items with badges shown on the first and third give 2; an empty list
        // gives 0.
        int badgeCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isShowBadge()) {
                badgeCount++;
            }
        }
        return badgeCount;
    }
}
