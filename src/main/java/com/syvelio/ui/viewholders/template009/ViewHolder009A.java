/*
 * Abstract template 009 row holder for an Activity host that implements Template009View itself.
 * findViews and loadData both forward to one private, lazily created Template009Presenter, which
 * finds the widgets and later calls back into this holder's set methods.
 */
package com.syvelio.ui.viewholders.template009;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.viewholders.template009.presenter.Template009Presenter;
import com.syvelio.ui.viewholders.template009.view.Template009View;

public abstract class ViewHolder009A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements Template009View
{
    /**
     * Layout whose ids Template009Presenter looks up, also reused by the template 010 holders.
     */
    public static final int LAYOUT_ID = com.syvelio.ui.R.layout.cjt_holder_template_009;
    private Template009Presenter mPresenter;


    public ViewHolder009A(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }


    /**
     * =========================================================
     * | 1. 模板通用方法组
     * =========================================================
     */
    @Override
    public void loadData()
    {
        // Refresh passes on the widgets stored by findViews, so findViews must come first.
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
        // Private here, so subclasses reach the presenter only through findViews and loadData;
        // created once and reused so both calls share its widget fields.
        if (this.mPresenter == null)
        {
            this.mPresenter = new Template009Presenter(this);
        }

        return this.mPresenter;
    }

}
