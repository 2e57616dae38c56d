/*
 * Activity-bound base for template 020 items that implements Template020Callback and hands view
 * lookup, the push of views to the callback, and badge display to a lazily created
 * Template020Holder. findViews binds the views in that holder and loadData pushes them back to
 * this object, so findViews must come first. showBadge and hideBadge act on the same holder
 * instance.
 */
package com.syvelio.ui.viewholders.template020;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template020.callback.Template020Callback;
import com.syvelio.ui.viewholders.template020.holder.Template020Holder;

/**
 * Item，接口层
 */

public abstract class ViewHolder020A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements Template020Callback
{
    // 布局文件的ID
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_020;

    /**
     * Presenter层的引用
     */
    private Template020Holder presenter;

    public ViewHolder020A(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    @Override
    public void loadData()
    {
        getPresenter().pushViewsToCallback();
    }

    @Override
    public void findViews()
    {
        getPresenter().bindViews(getItemView());
    }

    /**
     * 显示角标
     * @param value
     */
    public void showBadge(int value)
    {
        // The holder's activity serves as the context for the badge; the cast converts the generic
        // value returned by getActivity to Activity.
        getPresenter().showBadge((Activity)getActivity(), value);
    }

    /**
     * 隐藏角标
     */
    public void hideBadge()
    {
        getPresenter().hideBadge();
    }


    /**
     * Built on the first call with this object as its callback; showBadge and hideBadge reuse the
     * same instance, so they act on the views bound in findViews.
     */
    public Template020Holder getPresenter()
    {
        if (presenter == null)
        {
            presenter = new Template020Holder(this);
        }
        return presenter;
    }
}
