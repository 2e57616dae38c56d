/*
 * Activity-side holder for template 002: it makes one Template002Presenter on first use, lets it
 * bind the item view's children and data, and forwards badge show and hide requests to it with the
 * Activity as context. Subclasses supply the Template002ViewActions callbacks.
 */
package com.syvelio.ui.viewholders.template002;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template002.actions.Template002ViewActions;
import com.syvelio.ui.viewholders.template002.presenter.Template002Presenter;

public abstract class ViewHolder002A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements Template002ViewActions {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_002;

    private Template002Presenter presenter;

    public ViewHolder002A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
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
        getPresenter().showBadge((Activity) getActivity(), count);
    }

    public void hideBadge() {
        getPresenter().hideBadge();
    }

    /**
     * Public and lazily created, so callers reach the same presenter that findViews and loadData
     * use.
     */
    public Template002Presenter getPresenter() {
        if (presenter == null) {
            presenter = new Template002Presenter(this);
        }
        return presenter;
    }
}
