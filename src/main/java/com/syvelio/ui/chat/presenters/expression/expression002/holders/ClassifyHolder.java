/*
 * Shows one expression category's icon in a strip item. findViews looks up the icon view and
 * registers the holder as its click listener, and loadData then fills that view from the bound
 * ExpressionClassify. findViews has to run before loadData, since loadData writes into the view
 * that findViews stores.
 */
package com.syvelio.ui.chat.presenters.expression.expression002.holders;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;
import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

public class ClassifyHolder
        extends MageViewHolderForActivity<MageActivity, ExpressionClassify>
        implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.cjt_chat_expression_01_classify_item;

    private ImageView classifyIcon;

    public ClassifyHolder(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    /**
     * A fallback resource is set first whenever getEmptyIconRes is not -1. When getIconUri is
     * non-empty, Glide then loads that URI into the same view without animation, so the loaded
     * image replaces the fallback.
     */
    @Override
    public void loadData() {
        // HeaderRes 不等于-1时，就要获取资源文件
        if (getData().getEmptyIconRes() != -1)
            classifyIcon.setImageResource(getData().getEmptyIconRes());

        // 判断：如果路径不为空
        if (!PathUtils.isEmpty(getData().getIconUri()))
            // 显示在ImageView上
            Glide
                    .with(getActivity())
                    .load(Uri.parse(getData().getIconUri()))
                    .dontAnimate()
                    .into(classifyIcon);
    }

    @Override
    public void findViews() {
        classifyIcon = (ImageView) findViewById(R.id.expression_classify_item);
        classifyIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

}
