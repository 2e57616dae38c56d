/*
 * Drives the send page's message list from the shared BottleMessageManager singleton, not from a
 * list held by this adapter: getItemCount reports the manager's size and each row is bound to the
 * manager's item at that position. Anyone who changes the manager's contents must then call
 * notifyDataSetChanged here, as BottleSendActivity.refreshMessages does.
 */
package com.cyvaza.bottle.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.adapter.ActivityAdapter;

import com.cyvaza.bottle.bean.SelectableMessage;
import com.cyvaza.bottle.data.BottleMessageManager;
import com.cyvaza.bottle.viewholder.BottleSendMessageViewHolder;

public class BottleSendMessageAdapter extends ActivityAdapter<SelectableMessage> {

    public BottleSendMessageAdapter(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row is inflated from the layout id that the view holder class declares.
        View view = inflateView(viewGroup, BottleSendMessageViewHolder.LAYOUT_ID);
        return new BottleSendMessageViewHolder(activity, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BottleSendMessageViewHolder) viewHolder).setData(BottleMessageManager.getInstance().get(i));
    }

    @Override
    public int getItemCount() {
        return BottleMessageManager.getInstance().getDataSize();
    }
}
