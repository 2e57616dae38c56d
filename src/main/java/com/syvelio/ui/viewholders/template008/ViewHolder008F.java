/*
 * Abstract template 008 row holder for a Fragment host. It acts as its own Template008View and
 * delegates to one lazily created Template008Presenter: findViews hands itemView to the presenter,
 * and loadData triggers refresh, which calls back into subclass implementations. getContext
 * exposes the hosting fragment's context to those implementations.
 */
package com.syvelio.ui.viewholders.template008;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.syvelio.ui.viewholders.template008.presenter.Template008Presenter;
import com.syvelio.ui.viewholders.template008.view.Template008View;

public abstract class ViewHolder008F<T1, T2> extends MageViewHolderForFragment<T1, T2> implements Template008View
{
    /**
     * Same layout as the activity variant, so both rely on the same ids in the presenter.
     */
    public static final int LAYOUT_ID = com.syvelio.ui.R.layout.cjt_holder_template_008;
    private Template008Presenter mPresenter;


    public ViewHolder008F(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }


    /**
     * =========================================================
     * | 1.刷新数据组
     * =========================================================
     */
    @Override
    public void loadData()
    {
        // The presenter's widget fields are only set after findViews, so call that first.
        getPresenter().refresh();
    }


    /**
     * =========================================================
     * | 2.findViews组
     * =========================================================
     */
    @Override
    public void findViews()
    {
        getPresenter().findViews(itemView);
    }

    /**
     * =========================================================
     * | 3.MVP组
     * =========================================================
     */
    public Template008Presenter getPresenter()
    {
        // Lazily created once so that the lookup and refresh steps work on the same widget
        // references.
        if (this.mPresenter == null)
        {
            this.mPresenter = new Template008Presenter(this);
        }

        return this.mPresenter;
    }


    /**
     * =========================================================
     * | 4.接口组
     * =========================================================
     */
    public Context getContext()
    {
        // Casts the host to a support Fragment and returns its context, which Fragment.getContext
        // gives as null while the fragment is not attached.
        return ((Fragment) getFragment()).getContext();
    }

}
