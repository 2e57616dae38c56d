package com.syvelio.ui.chat.expression.classify.input;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import java.util.ArrayList;

/**
 * 输入表情的分类
 */
public class InputExpressionClassify extends ExpressionClassify
{
    /**
     * 删除键的映射文字
     */
    public static final String EXPRESSION_DELETE = "[DELETE]";

    // 输入文字的正则表达式
    private String pattern;

    private ArrayList<InputExpressionItem> items = new ArrayList<>();

    // 删除键
    private InputExpressionItem deleteItem;

    // 表情的尺寸(dp)，-1为按行列计算
    private int itemSize = -1;

    // 表情的内边距(dp)
    private int padding = 3;

    public InputExpressionClassify(String pattern)
    {
        super(TYPE_INPUT);
        this.pattern = pattern;
    }

    public String getPattern()
    {
        return pattern;
    }

    public void addItem(InputExpressionItem item)
    {
        items.add(item);
    }

    public ArrayList<InputExpressionItem> getItems()
    {
        return items;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public InputExpressionItem getItem(int position)
    {
        return items.get(position);
    }

    public InputExpressionItem getDeleteItem()
    {
        return deleteItem;
    }

    public void setDeleteFile(String file)
    {
        this.deleteItem = new InputExpressionItem(EXPRESSION_DELETE, file);
    }

    public int getItemSize()
    {
        return itemSize;
    }

    public void setItemSize(int itemSize)
    {
        this.itemSize = itemSize;
    }

    public int getPadding()
    {
        return padding;
    }

    public void setPadding(int padding)
    {
        this.padding = padding;
    }
}
