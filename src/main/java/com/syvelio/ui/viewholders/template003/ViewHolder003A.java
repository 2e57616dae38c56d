/*
 * Abstract activity-scoped holder for template-003 items. Subclasses implement
 * Template003ViewActions to fill the widgets, while a lazily created Template003Presenter does the
 * lookups, binding, click routing and badge. findViews hands the item view to the presenter and
 * loadData asks it to call the setters, so findViews must come first or the setters receive null.
 */
package com.syvelio.ui.viewholders.template003;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template003.actions.Template003ViewActions;
import com.syvelio.ui.viewholders.template003.presenter.Template003Presenter;

public abstract class ViewHolder003A<T1, T2> extends MageViewHolderForActivity<T1, T2>
        implements Template003ViewActions
{
    private Template003Presenter presenter;

    // ===============================================

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_003;

    // 构造函数
    // ==============================================

    public ViewHolder003A(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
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
        // The holder's activity supplies the context, which is used only if the badge does not
        // exist yet.
        getPresenter().showBadge((Activity) getActivity(), count);
    }

    public void hideBadge()
    {
        getPresenter().hideBadge();
    }

    // 操作代理
    // ===============================================

    private Template003Presenter getPresenter()
    {
        // One presenter per holder, kept across rebinds, so the views it found and its badge
        // persist.
        if(presenter == null)
            presenter = new Template003Presenter(this);
        return presenter;
    }
}
