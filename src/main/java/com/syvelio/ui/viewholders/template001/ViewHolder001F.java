/*
 * Fragment-side holder for template 001: one lazily made Template001Presenter finds and wires the
 * item view's children, then refreshes them through this subclass's callbacks.
 */
package com.syvelio.ui.viewholders.template001;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template001.contract.Template001Callbacks;
import com.syvelio.ui.viewholders.template001.presenter.Template001Presenter;

/**
 * 可以用于Fragment的模板001
 */
public abstract class ViewHolder001F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements Template001Callbacks {

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_001;
    private Template001Presenter mPresenter;

    public ViewHolder001F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        // Needs findViews to have run first; otherwise the presenter hands null views to the
        // callbacks.
        getPresenter().updateViews();
    }

    @Override
    public void findViews() {
        getPresenter().bindViews(itemView);
    }

    /**
     * Made on first use and reused, so findViews and loadData share the same bound views.
     */
    private Template001Presenter getPresenter(){
        if(mPresenter == null){
            mPresenter = new Template001Presenter(this);
        }
        return mPresenter;
    }
}
