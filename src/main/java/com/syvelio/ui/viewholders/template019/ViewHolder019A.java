/*
 * Activity-bound base for template 019 items that leaves all view work to a lazily created
 * Holder019Presenter and gets the views back through its own Holder019Callback setters, which
 * subclasses implement. findViews binds the views in the presenter, and loadData pushes them back
 * to this holder, so findViews must run first for the setters to receive views that are not null.
 */
package com.syvelio.ui.viewholders.template019;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template019.callback.Holder019Callback;
import com.syvelio.ui.viewholders.template019.presenter.Holder019Presenter;

/**
 * Item，接口层
 *
 */

public abstract class ViewHolder019A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements Holder019Callback
{
    // 布局文件的ID
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_019;

    /**
     * Presenter层的引用
     */
    private Holder019Presenter mPresenter;

    public ViewHolder019A(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    @Override
    public void loadData()
    {
        getPresenter().applyToCallback();
    }

    @Override
    public void findViews()
    {
        getPresenter().bindViews(getItemView());
    }

    /**
     * Creates the presenter on first use with this holder as its callback; later calls return the
     * same instance, so loadData passes on the views bound in findViews.
     */
    protected Holder019Presenter getPresenter()
    {
        if (mPresenter == null)
        {
            mPresenter = new Holder019Presenter(this);
        }
        return mPresenter;
    }
}
