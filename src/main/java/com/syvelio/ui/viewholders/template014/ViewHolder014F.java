/*
 * Hands the work of a fragment-hosted holder for template 014 to a presenter that is created on
 * first use, with this holder passed in as its Template014Binder. findViews gives the presenter
 * the item view, and loadData asks it to bind. The same presenter instance serves both calls, so
 * whatever findViews sets up is still there when loadData runs.
 */
package com.syvelio.ui.viewholders.template014;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template014.binder.Template014Binder;
import com.syvelio.ui.viewholders.template014.presenter.Template014Presenter;

/**
 * 【基本模板014】
 *
 * 基本聚合ViewHolder F
 */

public abstract class ViewHolder014F<T1,T2> extends MageViewHolderForFragment<T1,T2> implements Template014Binder
{

    /**
     * Layout resource that the item view of this template is expected to be inflated from.
     */
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_014;

    // 模板Presenter
    private Template014Presenter presenter;

    /**
     * 构造函数
     *
     * @param fragment
     */
    public ViewHolder014F(@NonNull Fragment fragment,@NonNull View itemView)
    {
        super(fragment,itemView);
    }

    /**
     * 执行绑定
     */
    @Override
    public void loadData()
    {
        // Runs on the presenter that findViews already gave the item view to.
        getPresenter().bindViews();
    }

    @Override
    public void findViews()
    {
        getPresenter().findViews(getItemView());
    }

    /**
     * 获取模板014的Presenter
     *
     * @return
     */
    private Template014Presenter getPresenter()
    {
        // Created once and reused, so findViews and loadData work on one shared presenter.
        if (presenter == null)
        {
            presenter = new Template014Presenter(this);
        }
        return presenter;
    }
}
