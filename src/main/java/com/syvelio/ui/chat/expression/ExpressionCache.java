/*
 * A lazily created single paged list of expression categories that also remembers the category
 * whose items are used for text replacement. A category whose icon resource is 0 clears the list
 * and becomes the current group before it is added, so it is first in the list that follows. Other
 * categories are only appended.
 */
package com.syvelio.ui.chat.expression;

import syvelio.mage.cache.BasePagedList;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.expression.classify.input.InputExpressionClassify;
import com.syvelio.ui.chat.expression.classify.input.InputExpressionItem;

import java.util.ArrayList;

public class ExpressionCache extends BasePagedList
{
    private static ExpressionCache instance;

    // 当前分类的组
    private InputExpressionClassify currentGroup;

    private ExpressionCache()
    {
        super();
    }

    public static ExpressionCache getInstance()
    {
        if (instance == null)
            instance = new ExpressionCache();
        return instance;
    }

    @Override
    public Object reset()
    {
        // Routes the base reset through clear so that currentGroup is dropped too.
        return clear();
    }

    /**
     * 添加分类
     */
    public void addClassify(ExpressionClassify classify)
    {
        if (classify.getIconRes() == 0)
        {
            clear();
            // The cast throws ClassCastException if a zero-icon category is not an
            // InputExpressionClassify.
            currentGroup = (InputExpressionClassify) classify;
        }
        add(classify);
    }

    /**
     * 获取当前分组的表情
     */
    public ArrayList<InputExpressionItem> getItems()
    {
        // Returns a fresh empty list rather than null when no group is set.
        if (currentGroup == null)
            return new ArrayList<>();
        else
            return currentGroup.getItems();
    }

    /**
     * 清空
     */
    public ExpressionCache clear()
    {
        currentGroup = null;
        return (ExpressionCache) super.reset();
    }

    public InputExpressionClassify getCurrentGroup()
    {
        return currentGroup;
    }

}
