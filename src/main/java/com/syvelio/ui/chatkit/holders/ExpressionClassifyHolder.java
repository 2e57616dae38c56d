/*
 * Binds one ExpressionClassify to an icon in the classify bar. It shows a fallback resource, then
 * an image loaded by Glide from the classify's icon URI, dimmed to 0.8 alpha when the classify is
 * selected. The static lastClassify records the selected classify across all holders and is read
 * by the classify bar and pager helpers. A click asks an ExpressionHost activity's panel to jump
 * to this classify.
 */
package com.syvelio.ui.chatkit.holders;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;
import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chatkit.basekit.ChatUiKit;
import com.syvelio.ui.chatkit.host.ExpressionHost;

/**
 * 表情分类
 */
public class ExpressionClassifyHolder extends MageViewHolderForActivity<ChatUiKit, ExpressionClassify> implements View.OnClickListener {

    /**
     * Item的布局ID
     */
    public final static int LAYOUT_ID = R.layout.cjt_chat_expression_01_classify_item;

    /**
     * 表情分类栏上的单个图标
     */
    private ImageView classifyIcon;

    public static ExpressionClassify lastClassify = null;

    public ExpressionClassifyHolder(@NonNull Activity atvty, @NonNull View iv) {
        super(atvty, iv);
    }

    @Override
    public void loadData() {

        // -1 means there is no fallback icon; when a URI is present, Glide replaces whatever
        // resource was set.
        if (getData().getEmptyIconRes() != -1) {
            classifyIcon.setImageResource(getData().getEmptyIconRes());
        }

        if (!PathUtils.isEmpty(getData().getIconUri())) {
            Glide.with(getActivity())
                    .load(Uri.parse(getData().getIconUri()))
                    .dontAnimate()
                    .into(classifyIcon);
        }

        // Rebinding keeps a single selected entry: if another classify was recorded, its flag is
        // cleared and this one takes its place.
        if (getData().getDefaultSelected()) {
            if(lastClassify == null) {
                lastClassify = getData();
            }

            if(lastClassify != getData()) {
                lastClassify.setDefaultSelected(false);
                lastClassify = getData();
            }
            classifyIcon.setAlpha(0.8f);
        } else {
            classifyIcon.setAlpha(1.0f);
        }
    }

    @Override
    public void findViews() {
        classifyIcon = (ImageView) findViewById(R.id.expression_classify_item);
        classifyIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() instanceof ExpressionHost) {
            ((ExpressionHost) getActivity()).getExpressionPanel().selectClassify(getData());
        }
    }
}
