package com.syvelio.ui.chat.presenters.base;

import com.syvelio.ui.chat.expression.classify.input.InputExpressionItem;

/**
 * 表情被选中的监听
 */
public interface ExpressionSelectListener
{
    void onExpressionSelected(InputExpressionItem item);
}
