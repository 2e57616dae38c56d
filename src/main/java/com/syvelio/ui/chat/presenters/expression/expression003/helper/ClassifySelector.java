/*
 * Moves the selected mark among expression classifies by index. It compares the cache entry with
 * the classify that ClassifyHolder last recorded as selected, swaps the flags and refreshes the
 * adapter so the holders redraw. ClassifyHolder.lastClassify must already be set, because it is
 * dereferenced whenever the two entries differ.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.helper;

import com.syvelio.ui.adapter.MultiTypeAdapter;
import com.syvelio.ui.chat.expression.ExpressionCache;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.presenters.expression.expression003.holders.ClassifyHolder;

public class ClassifySelector
{
    /**
     * Refreshed after the flags change, so each bound ClassifyHolder reloads and its alpha shows
     * the new selection.
     */
    private MultiTypeAdapter adapter;

    /**
     * @param adapter 分类栏的适配器，选中标记改变后刷新
     */
    public ClassifySelector(MultiTypeAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * 监听某个classify被选中
     */
    public void selectClassify(int classifyIndex)
    {
        // 如果和上一个Classify不等于自己
        if (ClassifyHolder.lastClassify != ExpressionCache.getInstance().get(classifyIndex))
        {
            // 清空上一个Classify的选中标记
            ClassifyHolder.lastClassify.setDefaultSelected(false);

            // 选中当前的Classify
            ExpressionClassify curClassify = (ExpressionClassify) ExpressionCache.getInstance().get(classifyIndex);
            // lastClassify is not reassigned here; when the holder for curClassify is bound again,
            // its loadData sees this flag and makes curClassify the new lastClassify.
            curClassify.setDefaultSelected(true);

            // 刷新列表
            adapter.notifyDataSetChanged();
        }
    }


}
