/*
 * Abstract template 009 row holder for a Fragment host that acts as its own Template009View.
 * findViews and loadData forward to one private, lazily created Template009Presenter, which finds
 * the widgets and then calls back into the subclass's set methods.
 */
package com.syvelio.ui.viewholders.template009;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.viewholders.template009.presenter.Template009Presenter;
import com.syvelio.ui.viewholders.template009.view.Template009View;

public abstract class ViewHolder009F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements Template009View
{
    /**
     * Same layout as the activity variant, so the presenter's ids apply to both hosts.
     */
    public static final int LAYOUT_ID = com.syvelio.ui.R.layout.cjt_holder_template_009;
    private Template009Presenter mPresenter;


    public ViewHolder009F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }


    /**
     * =========================================================
     * | 1. 模板通用方法组
     * =========================================================
     */
    @Override
    public void loadData()
    {
        // Uses the widgets stored during findViews, so it should only run after findViews.
        getPresenter().refresh();
    }

    @Override
    public void findViews()
    {
        getPresenter().findViews(itemView);
    }

    /**
     * =========================================================
     * | 2. MVP
     * =========================================================
     */
    private Template009Presenter getPresenter()
    {
        // Created on first use and kept, so lookup and refresh share the same presenter instance
        // and its widget fields.
        if (this.mPresenter == null)
        {
            this.mPresenter = new Template009Presenter(this);
        }

        return this.mPresenter;
    }


}
