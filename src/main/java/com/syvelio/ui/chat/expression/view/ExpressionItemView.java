package com.syvelio.ui.chat.expression.view;

import android.view.View;

/**
 * 表情面板中的一页：页面视图和它在分类中的位置
 */
public class ExpressionItemView
{
    // 所有分类中的页码
    private int pagerPosition;

    // 页面的种类：0 输入表情页，1 图片表情页
    private int row;

    // 分类中的页码
    private int pageIndex;

    // 分类的总页数
    private int pageCount;

    // 分类的名字
    private String title;

    private View view;

    public int getPagerPosition()
    {
        return pagerPosition;
    }

    public void setPagerPosition(int pagerPosition)
    {
        this.pagerPosition = pagerPosition;
    }

    public int getRow()
    {
        return row;
    }

    public void setRow(int row)
    {
        this.row = row;
    }

    public int getPageIndex()
    {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    public int getPageCount()
    {
        return pageCount;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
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
