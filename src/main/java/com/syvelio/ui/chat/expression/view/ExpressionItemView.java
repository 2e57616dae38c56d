package com.syvelio.ui.chat.expression.view;

import android.view.View;

/**
 * 表情面板中的一页：页面视图和它在分类中的位置
 */
public class ExpressionItemView
{
    // 所有分类中的页码
    private int height;

    // 页面的种类：0 输入表情页，1 图片表情页
    private int row;

    // 分类中的页码
    private int column;

    // 分类的总页数
    private int width;

    // 分类的名字
    private String title;

    private View view;

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getRow()
    {
        return row;
    }

    public void setRow(int row)
    {
        this.row = row;
    }

    public int getColumn()
    {
        return column;
    }

    public void setColumn(int column)
    {
        this.column = column;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public View getView()
    {
        return view;
    }

    public void setView(View view)
    {
        this.view = view;
    }
}
