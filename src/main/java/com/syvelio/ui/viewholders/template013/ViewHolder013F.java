/*
 * Hands the work of a fragment-hosted holder for template 013 to a presenter that is created on
 * first use. findViews gives the presenter the item view so it can look up its child views and set
 * up click handling. loadData has the presenter pass those views back to this class's
 * Template013Views methods. findViews must run first, or the bind methods receive null views.
 */
package com.syvelio.ui.viewholders.template013;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template013.presenter.Template013Presenter;
import com.syvelio.ui.viewholders.template013.views.Template013Views;

/**
 * 【模板013】
 * <p>
 * 基本聚合ViewHolder F
 */

public abstract class ViewHolder013F<T1,T2> extends MageViewHolderForFragment<T1,T2> implements Template013Views
{
    /**
     * Layout resource that the item view of this template is expected to be inflated from.
     */
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_013;

    // 模板的Presenter
    private Template013Presenter presenter;

    /**
     * 构造函数
     *
     * @param fragment
     */
    public ViewHolder013F(@NonNull Fragment fragment, @NonNull View itemView)
    {
        super(fragment,itemView);
    }

    @Override
    public void loadData()
    {
        // Relies on the views cached by findViews in this same presenter instance.
        getPresenter().bindData();
    }

    @Override
    public void findViews()
    {
        getPresenter().bindViews(getItemView());
    }

    /**
     * 获取模板013的Presenter
     *
     * @return
     */
    private Template013Presenter getPresenter()
    {
        // Created once and reused, so the views found in findViews are still there when loadData
        // binds them.
        if(presenter == null)
        {
            presenter = new Template013Presenter(this);
        }
        return presenter;
    }
}
