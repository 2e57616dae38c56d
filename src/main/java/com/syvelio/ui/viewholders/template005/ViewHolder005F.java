/*
 * Fragment-hosted twin of the template 005 holder, with the same layout, the same presenter
 * hand-off for findViews and loadData, and the same avatar badge methods.
 */
package com.syvelio.ui.viewholders.template005;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template005.presenter.Template005Presenter;
import com.syvelio.ui.viewholders.template005.view.Template005View;

public abstract class ViewHolder005F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements Template005View
{
    private Template005Presenter presenter;

    public static final int LAYOUT_ID = R.layout.cjt_holder_template_005;

    public ViewHolder005F(@NonNull Fragment fragment, @NonNull View view)
    {
        super(fragment, view);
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
        // The badge needs a Context, so it is taken from the hosting Fragment; the presenter uses
        // it only when it builds the badge on the first call.
        getPresenter().showBadge(((Fragment)getFragment()).getContext(), badgeNum);
    }

    /**
     * 隐藏小红点（在头像）
     * */
    public void hideBadge()
    {
        getPresenter().hideBadge();
    }

    /**
     * Lazily creates one presenter per holder and reuses it, so findViews must have run before
     * loadData or the badge calls can find their views.
     */
    public Template005Presenter getPresenter()
    {
        if(presenter==null)
            presenter = new Template005Presenter(this);

        return presenter;
    }
}
