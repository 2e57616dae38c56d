package syvelio.im.chatkit.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import syvelio.im.chatkit.bahavior.CIM_ExpressionsBehavior;
import syvelio.im.chatkit.settings.CIM_ExpressionPanelSettingBase;

/**
 * 表情面板底部的“+”按钮
 */
public class CIM_ExpressionAddBtnHelper {

    public CIM_ExpressionAddBtnHelper(final CIM_ExpressionsBehavior behavior, LinearLayout addLayout) {
        CIM_ExpressionPanelSettingBase settings = behavior.getExpressionPanelSettings();
        addLayout.removeAllViews();
        if (settings.isHideAddView()) {
            addLayout.setVisibility(View.GONE);
            return;
        }

        addLayout.setVisibility(View.VISIBLE);
        final ImageView addButton = new ImageView(addLayout.getContext());
        int padding = (int) (8 * addLayout.getResources().getDisplayMetrics().density);
        addButton.setPadding(padding, padding, padding, padding);
        addButton.setImageResource(settings.getAddIvResId());
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                behavior.onExpressionAddBtnClicked(addButton);
            }
        });
        int size = (int) (44 * addLayout.getResources().getDisplayMetrics().density);
        addLayout.addView(addButton, new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT));
    }

}
