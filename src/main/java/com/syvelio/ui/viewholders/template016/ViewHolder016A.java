/*
 * Activity-hosted abstract row holder for template 016 that delegates widget lookup and binding to
 * a lazily created presenter, acting itself as the binder and click handler that subclasses
 * complete.
 */
package com.syvelio.ui.viewholders.template016;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template016.binder.Template016Binder;
import com.syvelio.ui.viewholders.template016.presenter.Template016Presenter;

public abstract class ViewHolder016A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements Template016Binder
{
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_016;

    private Template016Presenter mPresenter;

    public ViewHolder016A(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void loadData() {
        // Asks the presenter to pass each cached widget back to this holder's bind methods.
        getPresenter().bindViews();
    }

    @Override
    public void findViews() {
        // Caches widgets and registers click listeners; this must precede loadData so bindViews
        // has views to pass.
        getPresenter().findViews(getItemView());
    }

    protected Template016Presenter getPresenter() {
        // Created on first use and then reused, so the views cached by findViews are still there
        // for loadData.
        if (mPresenter == null)
            mPresenter = new Template016Presenter(this);

        return mPresenter;
    }
}
