/*
 * Hands the work of an activity-hosted holder for template 012 to a presenter that is created on
 * first use. findViews passes the item view to the presenter so it can look up its child views.
 * loadData then has the presenter call back into this class's Template012Views methods with those
 * views. findViews has to run before loadData, or the bind methods receive null views.
 */
package com.syvelio.ui.viewholders.template012;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template012.presenter.Template012Presenter;
import com.syvelio.ui.viewholders.template012.views.Template012Views;

/**
 * 【模板012】
 *
 * 基本聚合ViewHolder A
 */

public abstract class ViewHolder012A<T1, T2> extends MageViewHolderForActivity<T1,T2> implements Template012Views
{

    /**
     * Layout resource that the item view of this template is expected to be inflated from.
     */
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_012;

    // 模板的Presenter
    private Template012Presenter presenter;

    // 构造函数
    public ViewHolder012A(@NonNull Activity activity, @NonNull final View itemView)
    {
        super(activity, itemView);
    }


    @Override
    public void loadData()
    {
        // Uses the same presenter instance that findViews filled, which is how the looked-up views
        // carry over into binding.
        getPresenter().bindData();
    }

    @Override
    public void findViews()
    {
        getPresenter().bindItemView(itemView);
    }


    /**
     * 获取模板012的Presenter
     * @return
     */
    public Template012Presenter getPresenter()
    {
        // Created on first use and kept afterwards, so findViews and loadData share one presenter
        // and its cached views.
        if(presenter == null)
        {
            presenter = new Template012Presenter(this);
        }
        return presenter;
    }

}
