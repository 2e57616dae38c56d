/*
 * Fragment-hosted version of the template 006 holder. Apart from the host type and constructor, it
 * works the same way: findViews has the presenter look up the row's views, and loadData has it
 * pass them to the subclass's Template006View methods.
 */
package com.syvelio.ui.viewholders.template006;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template006.presenter.Template006Presenter;
import com.syvelio.ui.viewholders.template006.view.Template006View;

public abstract class ViewHolder006F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements Template006View
{
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_006;

    private Template006Presenter presenter;

    public ViewHolder006F(@NonNull Fragment fragment, @NonNull View view)
    {
        super(fragment, view);
    }

    @Override
    public void loadData()
    {
        getPresenter().bindData();
    }

    @Override
    public void findViews()
    {
        getPresenter().initViews(getItemView());
    }

    /**
     * Created on the first call and reused, so the views found by findViews stay available to
     * loadData.
     */
    public Template006Presenter getPresenter()
    {
        if (presenter == null)
            presenter = new Template006Presenter(this);

        return presenter;
    }
}
