/*
 * Backs a RecyclerView of LikeUserBean rows. Each row inflates the layout that
 * LikeHeaderItemViewHolder names and is bound to the likeUsers entry at its position, so the item
 * count always equals that list's size.
 */
package com.cyvaza.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.adapter.ActivityAdapter;

import com.cyvaza.model.LikeUserBean;
import com.cyvaza.viewholder.LikeHeaderItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class LikeHeaderAdapter extends ActivityAdapter<LikeUserBean> {

    /**
     * Starts empty, so the adapter reports zero items until setLikeUsers is called.
     */
    private List<LikeUserBean> likeUsers = new ArrayList<LikeUserBean>();

    public LikeHeaderAdapter(@NonNull Activity activity) {
        super(activity);
        EventBus.getDefault().register("com.cyvaza.baihejiayuan.action.like");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflateView(parent, LikeHeaderItemViewHolder.LAYOUT_ID);
        // The adapter passes itself to each holder along with the activity.
        return new LikeHeaderItemViewHolder(activity, itemView, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LikeHeaderItemViewHolder itemViewHolder = (LikeHeaderItemViewHolder) holder;
        itemViewHolder.setData(likeUsers.get(position));
    }

    @Override
    public int getItemCount() {
        return likeUsers.size();
    }

    public void setLikeUsers(List<LikeUserBean> likeUsers) {
        // The list is stored by reference and not copied, and no notify call is made here. The
        // RecyclerView picks up a new size only after a notify or a rebind. Passing null makes the
        // next getItemCount throw.
        this.likeUsers = likeUsers;
    }

}
