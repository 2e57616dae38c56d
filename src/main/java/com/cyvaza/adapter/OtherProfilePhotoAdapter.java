/*
 * Shows the photos held by the PhotoDataManager singleton in a RecyclerView, one
 * OtherProfilePhotoViewHolder per entry. Count and data are read from the singleton at call time.
 * Each holder receives the activity.
 */
package com.cyvaza.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.adapter.ActivityAdapter;

import com.cyvaza.framework.session.PhotoDataManager;
import com.cyvaza.viewholder.OtherProfilePhotoViewHolder;

/**
 * Positions map one-to-one onto PhotoDataManager.
 */
public class OtherProfilePhotoAdapter extends ActivityAdapter<Activity> {

	public OtherProfilePhotoAdapter(@NonNull Activity activity) {
		super(activity);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View itemView = inflateView(viewGroup, OtherProfilePhotoViewHolder.LAYOUT_ID);
		return new OtherProfilePhotoViewHolder(activity, itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		OtherProfilePhotoViewHolder viewHolder = (OtherProfilePhotoViewHolder) holder;
		// Uses the position directly as the index, with no header offset.
		viewHolder.setData(PhotoDataManager.getInstance().get(position));
	}

	@Override
	public int getItemCount() {
		return PhotoDataManager.getInstance().getDataSize();
	}

}
