package com.syvelio.ui.chatkit.panel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import syvelio.im.chatkit.views.indicator.CIM_CircleIndicator;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.adapters.ChatSimplePageAdapter;
import com.syvelio.ui.chatkit.adapters.ToolsAdapter;
import com.syvelio.ui.chatkit.config.ExpressionPanelConfig;
import com.syvelio.ui.chatkit.host.ChatPanelHost;
import com.syvelio.ui.chatkit.model.MessageConfig;

import java.util.ArrayList;

/**
 * 工具面板：按行列数分页显示宿主配置的工具项
 */
public class ChatToolsPanel extends LinearLayout {

    private ChatPanelHost host;

    private ViewPager viewPager;

    private CIM_CircleIndicator indicator;

    public ChatToolsPanel(Context context) {
        super(context);
        init();
    }

    public ChatToolsPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatToolsPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.cjt_chat_kit_panel_tools, this);
        viewPager = (ViewPager) findViewById(R.id.tools_pager);
        indicator = (CIM_CircleIndicator) findViewById(R.id.tools_indicator);
    }

    /**
     * 设置宿主；面板第一次有了尺寸（被打开）时生成分页
     */
    public void setPanelSettings(ChatPanelHost host) {
        this.host = host;
        if (viewPager.getWidth() > 0 && viewPager.getHeight() > 0) {
            buildPages();
            return;
        }
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (viewPager.getWidth() > 0 && viewPager.getHeight() > 0) {
                    viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    buildPages();
                }
            }
        });
    }

    private void buildPages() {
        ExpressionPanelConfig config = host.getPanelConfig();
        int rows = Math.max(1, config.getRowCount());
        int columns = Math.max(1, config.getColumnCount());
        int perPage = rows * columns;
        int itemWidth = viewPager.getWidth() / columns;
        int itemHeight = viewPager.getHeight() / rows;

        ArrayList<View> pages = new ArrayList<>();
        for (int start = 0; start < config.getItemCount(); start += perPage) {
            ArrayList<MessageConfig> items = new ArrayList<>();
            for (int i = start; i < start + perPage && i < config.getItemCount(); i++)
                items.add(config.getItem(i));

            RecyclerView page = (RecyclerView) LayoutInflater.from(getContext())
                    .inflate(R.layout.cjt_chat_kit_panel_recycler_view_page, viewPager, false);
            page.setLayoutManager(new GridLayoutManager(getContext(), columns));
            page.setAdapter(new ToolsAdapter(getContext(), items, itemWidth, itemHeight, host));
            pages.add(page);
        }

        viewPager.setAdapter(new ChatSimplePageAdapter(pages));
        indicator.setIndicatorBackgroundResId(config.getIndicatorSelected());
        indicator.setIndicatorUnselectedBackgroundResId(config.getIndicatorNormal());
        indicator.setViewPager(viewPager);
        indicator.setVisibility(config.isShowIndicator() && pages.size() > 1 ? VISIBLE : INVISIBLE);
    }
}
