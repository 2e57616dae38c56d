package com.syvelio.ui.chat.expression.classify;

/**
 * 表情分类的数据结构
 */
public abstract class ExpressionClassify
{
    /**
     * 表情分类的类型
     */
    public static final int TYPE_INPUT = 0;
    public static final int TYPE_IMAGE = 2;

    // 分类类型
    private int type;

    // 分类名字
    private String name;

    // 本地图标资源，-1为没有
    private int emptyIconRes = -1;

    // 在线图标地址
    private String iconUri;

    // 是否被选中
    private boolean defaultSelected = false;

    // 每页的行数和列数
    private int rows;
    private int columns;

    protected ExpressionClassify(int type)
    {
        this.type = type;
    }

    /**
     * 分类类型：TYPE_INPUT(0) 输入表情，TYPE_IMAGE(2) 图片表情
     */
    public int getIconRes()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getEmptyIconRes()
    {
        return emptyIconRes;
    }

    public String getIconUri()
    {
        return iconUri;
    }

    public void setIconUri(String iconUri)
    {
        this.iconUri = iconUri;
    }

    public boolean getDefaultSelected()
    {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected)
    {
        this.defaultSelected = defaultSelected;
    }

    public int getRows()
    {
        return rows;
    }

    public void setRows(int rows)
    {
        this.rows = rows;
    }

    public int getColumns()
    {
        return columns;
    }

    public void setColumns(int columns)
    {
        this.columns = columns;
    }

    public abstract int getItemCount();
}
