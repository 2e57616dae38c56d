/*
 * Sets up a horizontal RecyclerView bar of expression classifies, taken from the ExpressionCache
 * singleton and styled by the host. It keeps the highlighted entry in step with
 * ExpressionClassifyHolder.lastClassify. setup() must run before updateSelection(), because
 * setup() creates the adapter that updateSelection() refreshes.
 */
package com.syvelio.ui.chatkit.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvelio.ui.R;
import com.syvelio.ui.adapter.MultiTypeAdapter;
import com.syvelio.ui.chat.expression.ExpressionCache;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chatkit.holders.ExpressionClassifyHolder;
import com.syvelio.ui.chatkit.host.ExpressionHost;

/**
 * 表情分类
 */
public class ExpressionClassifyHelper {

    /**
     * 宿主
     */
    private ExpressionHost host;

    /**
     * 表情分类栏
     */
    private View view;

    /**
     * 表情分类的recycler
     */
    private RecyclerView classifyList;
    private MultiTypeAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * 初始化
     *
     * @param host 宿主
     * @param view 表情分类栏
     */
    public ExpressionClassifyHelper(ExpressionHost host, View view) {
        this.host = host;
        this.view = view;
    }

    /**
     * 启动表情分类
     */
    public void setup() {
        classifyList = (RecyclerView) view.findViewById(R.id.expression_classify);

        // 设置背景颜色
        view.setBackgroundColor(host.getStyleConfig().getBackgroundColor());

        layoutManager = new LinearLayoutManager(host.getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // Every row uses view type 0, which is mapped to ExpressionClassifyHolder, so all cache
        // entries render with the same holder.
        adapter = new MultiTypeAdapter(host.getActivity()) {
            @Override
            public int getDataViewType(int position) {
                return 0;
            }
        }.mapViewHolder(0, ExpressionClassifyHolder.class)
                .bindData(ExpressionCache.getInstance())
                .finish();

        classifyList.setLayoutManager(layoutManager);
        classifyList.setAdapter(adapter);
        if (host.getStyleConfig().isClassifyHidden()) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the highlight to the classify at the given cache index, comparing by reference. For
     * example, with A at row 0 selected, updateSelection(2) clears A's flag and sets C's, and the
     * refresh then lets C's holder record C as the new lastClassify.
     */
    public void updateSelection(int row) {
        if(ExpressionClassifyHolder.lastClassify != ExpressionCache.getInstance().get(row)) {

            ExpressionClassifyHolder.lastClassify.setDefaultSelected(false);

            ((ExpressionClassify)ExpressionCache.getInstance().get(row)).setDefaultSelected(true);

            adapter.notifyDataSetChanged();
        }
    }
}
