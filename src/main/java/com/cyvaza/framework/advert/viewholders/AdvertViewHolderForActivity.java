/*
 * Base class for advert view holders hosted by an activity. The constructor makes the holder the
 * click listener of its whole item view, so a tap anywhere on the advert reaches onClick. onClick
 * passes the bound advert and the host activity to two click reporters, one after the other.
 * Subclasses supply findViews and loadData.
 */
package com.cyvaza.framework.advert.viewholders;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.advert.presenter.AdvertClickReporter;
import com.cyvaza.framework.advert.presenter.AdvertProcessor;

public abstract class AdvertViewHolderForActivity<T1, T2> extends MageViewHolderForActivity<T1, T2> implements View.OnClickListener {

    /**
     * One reporter per holder, created with the holder and reused for every click on it.
     */
    private AdvertClickReporter advertClickedPresenter = new AdvertClickReporter();

    public AdvertViewHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The casts need the bound data to be an Advertisement and the host to be an
        // AppCompatActivity; otherwise they throw ClassCastException before either report runs.
        advertClickedPresenter.reportClick((Advertisement) getData(), (AppCompatActivity) getActivity());
        AdvertProcessor.reportClick((Advertisement) getData(), (AppCompatActivity) getActivity());
    }
}
