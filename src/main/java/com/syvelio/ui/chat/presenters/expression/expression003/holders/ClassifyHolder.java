/*
 * Binds one expression classify to an icon in the classify bar, and tracks the selected classify
 * in the static lastClassify, which ClassifySelector also reads. loadData draws a local icon and
 * then a remote one through Glide. It dims the icon to 0.8 alpha when its classify is flagged
 * selected, taking over lastClassify and clearing the old one's flag. A click on an unselected
 * classify asks the activity's presenter to show it and moves the flag, which a later loadData
 * turns into the new lastClassify.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.holders;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.utils.PathUtils;

import com.bumptech.glide.Glide;
import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

public class ClassifyHolder extends MageViewHolderForActivity<CJ_ChatKit, ExpressionClassify>
        implements View.OnClickListener
{
    public static final int LAYOUT_ID = R.layout.cjt_chat_expression_01_classify_item;

    /**
     * Shared by every holder and by ClassifySelector; it is null until the first classify flagged
     * as selected is bound.
     */
    public static ExpressionClassify lastClassify;

    private ImageView classifyIcon;

    public ClassifyHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    @Override
    public void loadData()
    {
        // 如果设置了本地图标资源，则放本地图片
        if (getData().getEmptyIconRes() != -1)
        {
            // A value of -1 means no local icon; when both a resource and a URI are set, the Glide
            // load replaces this image once it arrives.
            classifyIcon.setImageResource(getData().getEmptyIconRes());
        }

        // 如果不是空的图片地址，则在线
        if (!PathUtils.isEmpty(getData().getIconUri()))
        {
            Glide.with(getActivity())
                    .load(Uri.parse(getData().getIconUri()))
                    .dontAnimate()
                    .into(classifyIcon);
        }

        // 如果表情是被默认选择的状态
        if (getData().getDefaultSelected())
        {
            // 把第一个作为表情选中指标
            if (lastClassify == null)
            {
                // With no earlier selection, the first selected classify that is bound becomes the
                // marker, so the inequality check below finds them equal.
                lastClassify = getData();
            }

            // 如果新老不等，则更新
            if (lastClassify != getData())
            {
                // 把老的设置为假
                lastClassify.setDefaultSelected(false);

                // 更新为最新的
                lastClassify = getData();
            }

            // 更改透明度
            classifyIcon.setAlpha(0.8f);
        }

        // 否则就是普通状态
        else
        {
            classifyIcon.setAlpha(1f);
        }
    }

    @Override
    public void findViews()
    {
        // 初始化分类的图标视图
        classifyIcon = (ImageView) findViewById(R.id.expression_classify_item);
        // Only the icon takes clicks, not the whole item view.
        classifyIcon.setOnClickListener(this);
    }

    /**
     * 表情分类被点击
     */
    @Override
    public void onClick(View v)
    {
        // 如果点击的是已经选上的分类，不执行操作
        if (getData() == lastClassify)
        {
            // Clicking the classify that is already marked does nothing, so the presenter is not
            // asked to show it again.
            return;
        }

        // 通知分类被选中
        getActivity().getPresenter().showExpressionClassify(getData());

        // 更换选中的标记
        lastClassify.setDefaultSelected(false);
        // Only the flags change here; lastClassify and the alpha follow when this holder's
        // loadData runs again and sees the flag.
        getData().setDefaultSelected(true);
    }
}
