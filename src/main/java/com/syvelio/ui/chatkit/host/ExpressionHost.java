/*
 * Host contract for the expression panel. It takes actions (setting the panel icon, choosing a
 * category, inserting expression text with a numeric tag) and answers queries for the style
 * config, column count and panel instance.
 */
package com.syvelio.ui.chatkit.host;

import android.widget.ImageView;

import com.syvelio.ui.chat.expression.classify.input.InputExpressionItem;
import com.syvelio.ui.chatkit.config.ExpressionStyleConfig;
import com.syvelio.ui.chatkit.panel.ChatExpressionPanel;

public interface ExpressionHost extends ActivityProvider{

    public void setPanelIcon(ImageView iconView);

    public void setCategory(InputExpressionItem expressionCategory);

    public void addExpression(String expressionText, long tag);

    public ExpressionStyleConfig getStyleConfig();

    public int getColumnCount();

    public ChatExpressionPanel getExpressionPanel();

}
