/*
 * Fragment-hosted abstract row holder for template 017 that serves as the callback for a lazily
 * created presenter. It hands that presenter the item view in findViews and asks it to apply data
 * in loadData.
 */
package com.syvelio.ui.viewholders.template017;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template017.callback.Holder017Callback;
import com.syvelio.ui.viewholders.template017.presenter.Holder017Presenter;

public abstract class ViewHolder017F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements Holder017Callback
{

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_017;

    private Holder017Presenter mPresenter;

    public ViewHolder017F(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void loadData() {
        // Here loadData calls applyToCallback rather than a bindViews method.
        getPresenter().applyToCallback();
    }

    @Override
    public void findViews() {
        // Passes the item view to the presenter's bindViews; this runs during lookup, not during
        // loadData.
        getPresenter().bindViews(getItemView());
    }

    protected Holder017Presenter getPresenter() {
        // Created on first use and then reused, so both calls work on the same presenter instance.
        if (mPresenter == null)
            mPresenter = new Holder017Presenter(this);

        return mPresenter;
    }
}
