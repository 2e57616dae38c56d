/*
 * Base class for advert view holders hosted by a fragment. The constructor makes the holder the
 * click listener of its item view, so any tap on the advert reaches onClick. onClick sends the
 * bound advert and the host fragment to two click reporters, instance first, then static.
 * Subclasses supply findViews and loadData.
 */
package com.cyvaza.framework.advert.viewholders;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.advert.presenter.AdvertClickReporter;
import com.cyvaza.framework.advert.presenter.AdvertProcessor;

public abstract class AdvertViewHolderForFragment<T1, T2> extends MageViewHolderForFragment<T1, T2> implements View.OnClickListener {

    /**
     * A single reporter per holder, reused for every click.
     */
    private AdvertClickReporter advertClickedPresenter = new AdvertClickReporter();

    public AdvertViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bound data must be an Advertisement, or this cast throws and neither report runs.
        advertClickedPresenter.reportClick((Advertisement) getData(), (Fragment) getFragment());
        AdvertProcessor.reportClick((Advertisement) getData(), (Fragment) getFragment());
    }
}
