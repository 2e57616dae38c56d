/*
 * Abstract Activity-hosted holder for the template 006 layout. findViews has the presenter look up
 * the icon, title and right icon, and loadData has it hand them to the Template006View methods the
 * subclass implements.
 */
package com.syvelio.ui.viewholders.template006;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.viewholders.template006.presenter.Template006Presenter;
import com.syvelio.ui.viewholders.template006.view.Template006View;

public abstract class ViewHolder006A<T1, T2> extends MageViewHolderForActivity<T1, T2> implements Template006View
{
    public static final int LAYOUT_ID = R.layout.cjt_holder_template_006;

    private Template006Presenter presenter;

    public ViewHolder006A(@NonNull Activity activity, @NonNull View view)
    {
        super(activity, view);
    }

    @Override
    public void loadData()
    {
        getPresenter().bindData();
    }

    @Override
    public void findViews()
    {
        getPresenter().initViews(getItemView());
    }

    /**
     * One presenter per holder, made on first use; findViews has to run before loadData so the
     * presenter's view fields are set.
     */
    public Template006Presenter getPresenter()
    {
        if (presenter == null)
            presenter = new Template006Presenter(this);

        return presenter;
    }
}
