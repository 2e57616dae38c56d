/*
 * Abstract Activity-hosted holder for the template 007 layout. findViews passes its item view to a
 * Template007Presenter, and loadData asks that presenter to refresh; the subclass implements the
 * Template007View bind methods.
 */
package com.syvelio.ui.viewholders.template007;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template007.presenter.Template007Presenter;
import com.syvelio.ui.viewholders.template007.view.Template007View;

public abstract class ViewHolder007A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements Template007View
{
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_007;

    private Template007Presenter mPresenter;

    public ViewHolder007A(@NonNull Activity activity, @NonNull View view)
    {
        super(activity, view);
    }

    /**
     * 加载数据的方法
     * */
    @Override
    public void loadData()
    {
        getPresenter().refresh();
    }

    /**
     * 初始化View
     * */
    @Override
    public void findViews()
    {
        getPresenter().findViews(itemView);
    }

    /**
     * One presenter per holder, made on the first call, so findViews and loadData work on the same
     * instance.
     */
    public Template007Presenter getPresenter()
    {
        if(mPresenter==null)
            mPresenter = new Template007Presenter(this);

        return mPresenter;
    }
}
