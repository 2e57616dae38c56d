/*
 * Wires the add-expression button inside a panel view to an ExpressionHost. The constructor finds
 * the button, gives it the host's style icon and hides the whole panel when the style says so. A
 * click then hands the button to the host's setPanelIcon.
 */
package com.syvelio.ui.chatkit.helper;

import android.view.View;
import android.widget.ImageView;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.host.ExpressionHost;

/**
 * 表情的添加面板
 */
public class AddExpressionHelper implements View.OnClickListener {

    /**
     * 宿主
     */
    private ExpressionHost host;

    /**
     * 整个添加表情的面板
     */
    private View view;

    /**
     * 添加按钮
     */
    private ImageView addButton;

    /**
     * 初始化
     *
     * @param host 宿主
     * @param view 整个添加表情的面板
     */
    public AddExpressionHelper(ExpressionHost host, View view) {
        this.host = host;
        this.view = view;
        // Runs during construction, so the view must already contain R.id.add_expression and the
        // host's style config must be available.
        bindViews();
    }


    /**
     * 绑定面板
     */
    private void bindViews() {
        addButton = (ImageView) view.findViewById(R.id.add_expression);
        addButton.setBackgroundResource(host.getStyleConfig().getAddIconRes());
        addButton.setOnClickListener(this);
        if (host.getStyleConfig().isAddHidden()) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        host.setPanelIcon(addButton);
    }
}
