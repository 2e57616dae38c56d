/*
 * Holds the settings shared by every expression category: its type code, icon (a drawable id or a
 * remote URI), display name, base resource path, selection flag and grid size in rows and columns.
 * Subclasses set the type in their constructors and add their own expression lists. getMainUri
 * adds a trailing slash to the base path, so callers can append file names to it directly.
 */
package syvelio.im.chatkit.expression.classify;

import android.support.annotation.IntDef;

import syvelio.mage.utils.PathUtils;

/**
 * 表情分类的数据结构
 */
public abstract class CIM_ExpressionClassify {

    /**
     * A sentinel for "no drawable icon" and the default for classifyIcon; -1 is never a valid
     * resource id.
     */
    public static final int NO_RES_ID = -1; // 图标为空


    /**
     * 表情列表的三大分类
     */
    public static final int CLASSIFY_TYPE_INPUT = 0;
    public static final int CLASSIFY_TYPE_GIF = 1;
    public static final int CLASSIFY_TYPE_IMAGE = 2;

    /**
     * The annotation groups the three type codes. classifyType starts at -1, which matches none of
     * them until a subclass constructor sets one.
     */
    @IntDef({CLASSIFY_TYPE_INPUT, CLASSIFY_TYPE_GIF, CLASSIFY_TYPE_IMAGE})
    public @interface ExpressionType {
    }

    // 表情分类的类型
    private int classifyType = -1;

    // 表情分类的图标资源
    private int classifyIcon = NO_RES_ID;

    // 表情分类的资源文件总路径
    private String mainUri;

    // 表情分类的Icon的远程文件uri
    private String classifyIconUri;

    // 表情分类的名字
    private String classifyName;

    // 当前分类被选中
    private boolean selected = false;

    // 当前分类的行数
    private int rowCount;

    // 当前分类的列数
    private int columnCount;

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getClassifyType() {
        return classifyType;
    }

    public void setClassifyType(int classifyType) {
        this.classifyType = classifyType;
    }

    public int getClassifyIcon() {
        return classifyIcon;
    }

    public void setClassifyIcon(int classifyIcon) {
        this.classifyIcon = classifyIcon;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getClassifyIconUri() {
        return classifyIconUri;
    }

    public void setClassifyIconUri(String classifyIconUri) {
        this.classifyIconUri = classifyIconUri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMainUri() {
        // A non-empty path without a trailing slash gets one, and the result is stored, so later
        // calls return the same value; "assets/emoji" becomes "assets/emoji/". When
        // PathUtils.isEmpty reports the path as empty, it is returned unchanged.
        if (!PathUtils.isEmpty(mainUri) && !mainUri.endsWith("/"))
            this.mainUri = mainUri + "/";

        return mainUri;
    }

    public void setMainUri(String mainUri) {
        this.mainUri = mainUri;
    }
}
