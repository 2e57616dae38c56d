/*
 * Fragment-hosted twin of the template 007 holder. findViews gives the item view to a
 * Template007Presenter and loadData asks it to refresh; the holder also exposes the hosting
 * Fragment's Context.
 */
package com.syvelio.ui.viewholders.template007;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template007.presenter.Template007Presenter;
import com.syvelio.ui.viewholders.template007.view.Template007View;

public abstract class ViewHolder007F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements Template007View
{
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_007;

    private Template007Presenter mPresenter;

    public ViewHolder007F(@NonNull Fragment fragment, @NonNull View view)
    {
        super(fragment, view);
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
     * Lazily created and kept, so the presenter that found the views is the one that gets
     * refreshed.
     */
    public Template007Presenter getPresenter()
    {
        if(mPresenter==null)
            mPresenter = new Template007Presenter(this);

        return mPresenter;
    }

    /**
     * Casts the host from getFragment to a support Fragment and returns its Context, which is null
     * while the fragment is not attached.
     */
    public Context getContext()
    {
        return ((Fragment)getFragment()).getContext();
    }
}
