/*
 * Abstract list item holder for Activity-hosted screens, using the template 005 layout. All view
 * work goes to a Template005Presenter: findViews has it look up the row's child views, and
 * loadData has it pass them back to the Template005View methods the subclass implements. The badge
 * methods drive the red dot on the avatar.
 */
package com.syvelio.ui.viewholders.template005;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template005.presenter.Template005Presenter;
import com.syvelio.ui.viewholders.template005.view.Template005View;

public abstract class ViewHolder005A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements Template005View
{
    private Template005Presenter presenter;

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_005;

    public ViewHolder005A(@NonNull Activity activity, @NonNull View view)
    {
        super(activity, view);
    }

    /**
     * 加载数据的方法
     * */
    @Override
    public void loadData()
    {
        getPresenter().bindData();
    }

    /**
     * 初始化View
     * */
    @Override
    public void findViews()
    {
        getPresenter().initViews(getItemView());
    }

    /**
     * 显示小红点（在头像）
     * */
    public void showBadge(int badgeNum)
    {
        getPresenter().showBadge((Activity)getActivity(), badgeNum);
    }

    /**
     * 隐藏小红点（在头像）
     * */
    public void hideBadge()
    {
        getPresenter().hideBadge();
    }

    /**
     * Creates the presenter on first use and returns that same one afterwards, so view lookups,
     * click listeners and the badge share one instance.
     */
    public Template005Presenter getPresenter()
    {
        if(presenter==null)
            presenter = new Template005Presenter(this);

        return presenter;
    }
}
