package com.syvelio.ui.chat.expression.classify.image;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import java.util.ArrayList;

/**
 * 图片表情的分类
 */
public class ImageExpressionClassify extends ExpressionClassify
{
    private ArrayList<ImageExpressionItem> items = new ArrayList<>();

    public ImageExpressionClassify()
    {
        super(TYPE_IMAGE);
    }

    public void addItem(ImageExpressionItem item)
    {
        items.add(item);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public ImageExpressionItem getItem(int position)
    {
        return items.get(position);
    }
}
