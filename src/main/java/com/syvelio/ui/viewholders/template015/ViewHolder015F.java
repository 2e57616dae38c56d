/*
 * Fragment-hosted abstract row holder for template 015 that delegates widget lookup and binding to
 * a lazily created presenter, acting itself as the binder that subclasses complete.
 */
package com.syvelio.ui.viewholders.template015;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template015.binder.Template015Binder;
import com.syvelio.ui.viewholders.template015.presenter.Template015Presenter;

public abstract class ViewHolder015F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements Template015Binder
{
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_015;

    private Template015Presenter mPresenter;

    public ViewHolder015F(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void loadData() {
        // Asks the presenter to pass each cached widget back to this holder's bind methods.
        getPresenter().bindViews();
    }

    @Override
    public void findViews() {
        // Caches the item view's widgets in the presenter; this must precede loadData so bindViews
        // has views to pass.
        getPresenter().findViews(getItemView());
    }

    protected Template015Presenter getPresenter() {
        // Created on first use and then reused, so the views cached by findViews are still there
        // for loadData.
        if (mPresenter == null)
            mPresenter = new Template015Presenter(this);

        return mPresenter;
    }
}
