/*
 * Supplies a fragment-hosted RecyclerView with one holder per advert, and the holder type is
 * chosen from the advert's showType. getItemViewType returns showType. onCreateViewHolder maps 1,
 * 2, 3, 4 and 60 to the image, text, web, gif and message-top holders, and any other value to a
 * zero-sized placeholder. onBindViewHolder passes the advert to its holder. While the advert's
 * shown flag is false, it also logs the advert and hands it to AdvertProcessor.reportView so its
 * view trace URLs are queued.
 */
package com.cyvaza.framework.advert.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.adapter.FragmentAdapter;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.advert.presenter.AdvertProcessor;
import com.cyvaza.framework.advert.viewholders.AdvertViewHolderForFragment;
import com.cyvaza.framework.advert.viewholders.GifViewHolderForFragment;
import com.cyvaza.framework.advert.viewholders.ImageViewHolderForActivity;
import com.cyvaza.framework.advert.viewholders.ImageViewHolderForFragment;
import com.cyvaza.framework.advert.viewholders.MsgTopHolderForFragment;
import com.cyvaza.framework.advert.viewholders.TextViewHolderForFragment;
import com.cyvaza.framework.advert.viewholders.WebViewHolderForFragment;

import java.util.ArrayList;

import syvelio.mage.log.MageLog;

public class BillBoardAdapter extends FragmentAdapter<Advertisement> {

    public BillBoardAdapter(@NonNull Fragment fragment, @NonNull ArrayList<Advertisement> dataList) {
        super(fragment, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        AdvertViewHolderForFragment<Fragment, Advertisement> advertViewHolder = null;

        // viewType is the advert's showType, returned unchanged by getItemViewType, so these case
        // labels must match the values the response parser assigns.
        switch (viewType) {
            case 1:
                advertViewHolder = new ImageViewHolderForFragment(
                        fragment,
                        inflateView(parent, ImageViewHolderForActivity.LAYOUT_ID)
                );
                break;
            case 2:
                advertViewHolder = new TextViewHolderForFragment(
                        fragment,
                        inflateView(parent, TextViewHolderForFragment.LAYOUT_ID)
                );
                break;
            case 3:
                advertViewHolder = new WebViewHolderForFragment(
                        fragment,
                        inflateView(parent, WebViewHolderForFragment.LAYOUT_ID)
                );
                break;
            case 4:
                advertViewHolder = new GifViewHolderForFragment(
                        fragment,
                        inflateView(parent, GifViewHolderForFragment.LAYOUT_ID)
                );
                break;
            case 60:
                advertViewHolder = new MsgTopHolderForFragment(
                        fragment,
                        inflateView(parent, MsgTopHolderForFragment.LAYOUT_ID)
                );
                break;
            default:
                // Reached for showType 0 and any other unmapped value. An entry whose show_type is
                // 0 is rejected inside parseAdvertisement but still returned with showType 0, so
                // it lands here and takes up no space in the list.
                View emptyView = new View(parent.getContext());
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                // This anonymous holder is not a MageViewHolderForFragment, so onBindViewHolder
                // skips it and never reports a view for it.
                return new RecyclerView.ViewHolder(emptyView) {
                };
        }
        return advertViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type, such as the default-case placeholder, get no data and trigger
        // no view report.
        if (!(holder instanceof MageViewHolderForFragment)) {
            return;
        }
        ((MageViewHolderForFragment) holder).setData(dataList.get(position));
        // The shown flag is only read here. Rebinding a position calls reportView again while
        // shown stays false, and reportView's own viewed check is what stops it from queuing the
        // same view URLs twice.
        if (!dataList.get(position).shown) {
            MageLog.infoWithTag("BillBoardLayoutAdapterForFragment", "广告被显示，id: " + dataList.get(position).adId);
            AdvertProcessor.reportView(dataList.get(position), getFragment().getContext());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getItem returns the element untyped, so it is cast back to the Advertisement that this
        // adapter's list holds.
        Advertisement advert = (Advertisement) getItem(position);
        return advert.showType;
    }
}
