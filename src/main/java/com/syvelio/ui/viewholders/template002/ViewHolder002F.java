/*
 * Fragment-side holder for template 002: it makes one Template002Presenter on first use, lets it
 * bind the item view's children and data, and forwards badge show and hide requests to it with the
 * fragment's context. Subclasses supply the Template002ViewActions callbacks.
 */
package com.syvelio.ui.viewholders.template002;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template002.actions.Template002ViewActions;
import com.syvelio.ui.viewholders.template002.presenter.Template002Presenter;

public abstract class ViewHolder002F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements Template002ViewActions {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_002;

    private Template002Presenter presenter;

    public ViewHolder002F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        getPresenter().bindData();
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(getItemView());
    }

    public void showBadge(int count) {
        // The badge context comes from Fragment.getContext, which returns null while the fragment
        // is not attached.
        getPresenter().showBadge(((Fragment) getFragment()).getContext(), count);
    }

    public void hideBadge() {
        getPresenter().hideBadge();
    }

    public Template002Presenter getPresenter() {
        if (presenter == null) {
            presenter = new Template002Presenter(this);
        }
        return presenter;
    }
}
