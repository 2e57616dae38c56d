/*
 * Abstract fragment-scoped holder for template-003 items. Subclasses implement
 * Template003ViewActions to fill the widgets, while a lazily created Template003Presenter handles
 * lookups, binding, click routing and the badge. findViews gives the presenter the item view and
 * loadData makes it call the setters, so findViews must come first or the setters receive null.
 */
package com.syvelio.ui.viewholders.template003;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template003.actions.Template003ViewActions;
import com.syvelio.ui.viewholders.template003.presenter.Template003Presenter;

public abstract class ViewHolder003F<T1, T2> extends MageViewHolderForFragment<T1, T2>
        implements Template003ViewActions
{
    private Template003Presenter presenter;

    // ===============================================

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_003;

    // 构造函数
    // ==============================================

    public ViewHolder003F(@NonNull Fragment fragment, @NonNull View itemView)
    {
        super(fragment, itemView);
    }


    // ===============================================

    // 自动回调：绑定数据
    @Override
    public void loadData()
    {
        getPresenter().bindData();
    }

    // 自动回调：绑定控件
    @Override
    public void findViews()
    {
        getPresenter().bindViews(getItemView());
    }

    // 显示小红点
    // ===============================================

    public void showBadge(int count)
    {
        // The badge context comes from the fragment's getContext(). It is only used when the badge
        // is first created.
        getPresenter().showBadge(((Fragment) getFragment()).getContext(), count);
    }

    public void hideBadge()
    {
        getPresenter().hideBadge();
    }

    // 操作代理
    // ===============================================

    private Template003Presenter getPresenter()
    {
        // One presenter per holder, reused across rebinds, so the views it found and its badge
        // state survive.
        if(presenter == null)
            presenter = new Template003Presenter(this);
        return presenter;
    }
}
