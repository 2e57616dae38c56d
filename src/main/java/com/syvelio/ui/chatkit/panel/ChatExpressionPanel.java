package com.syvelio.ui.chatkit.panel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import syvelio.im.chatkit.views.indicator.CIM_CircleIndicator;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chatkit.helper.AddExpressionHelper;
import com.syvelio.ui.chatkit.helper.ExpressionClassifyHelper;
import com.syvelio.ui.chatkit.helper.ExpressionUiHelperMultipleClassify;
import com.syvelio.ui.chatkit.host.ExpressionHost;

/**
 * 表情面板：表情分页、指示器、添加按钮和分类栏
 */
public class ChatExpressionPanel extends LinearLayout implements ExpressionUiHelperMultipleClassify.PageSelectedListener {

    private ExpressionHost host;

    private ExpressionUiHelperMultipleClassify pagerHelper;

    private ExpressionClassifyHelper classifyHelper;

    public ChatExpressionPanel(Context context) {
        super(context);
        init();
    }

    public ChatExpressionPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatExpressionPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.cjt_chat_kit_panel_expression, this);
    }

    /**
     * 表情面板的宿主，提供样式和接收选中的表情
     */
    public void setPanelSettings(ExpressionHost host) {
        this.host = host;
        setBackgroundColor(host.getStyleConfig().getBackgroundColor());
    }

    /**
     * 在setPanelSettings和表情加载之后调用，装载表情分页和分类栏
     */
    public void initPanel() {
        pagerHelper = new ExpressionUiHelperMultipleClassify(host,
                (ViewPager) findViewById(R.id.expression_pager),
                (CIM_CircleIndicator) findViewById(R.id.expression_indicator));
        pagerHelper.setOnPageSelectedListener(this);

        classifyHelper = new ExpressionClassifyHelper(host, findViewById(R.id.expression_classify_ll));
        classifyHelper.setup();

        new AddExpressionHelper(host, findViewById(R.id.add_expression_ll));

        pagerHelper.loadExpressions();
    }

    /**
     * 跳到分类的第一页
     */
    public void selectClassify(ExpressionClassify classify) {
        if (pagerHelper != null && classify != null)
            pagerHelper.selectClassify(classify);
    }

    @Override
    public void onPageChosen(int row) {
        classifyHelper.updateSelection(row);
    }
}
