/*
 * The view type picks the holder, so one layout serves the add tile and another serves each photo.
 * The count and every binding read the LifePhotoListConfig singleton at call time, so the grid
 * follows whatever that singleton holds when it is rebound.
 */
package com.cyvaza.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import syvelio.framework.adapter.FragmentAdapter;

import com.cyvaza.like2.LifePhotoListConfig;
import com.cyvaza.framework.bean.user.LifePhotoBean;

/**
 * Position 0 is the add tile. Every later position shows LifePhotoListConfig entry position - 1.
 */
public class MyPhotoAdapter extends FragmentAdapter<LifePhotoBean> {

	public MyPhotoAdapter(@NonNull Fragment fragment) {
		super(fragment);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		// getItemViewType returns 0 only for position 0. Every other position gets the photo
		// holder.
		if (viewType == 0) {
			View itemView = inflateView(viewGroup, MyPhotoAddViewHolder.LAYOUT_ID);
			return new MyPhotoAddViewHolder(getFragment(), itemView);
		} else {
			View itemView = inflateView(viewGroup, MyPhotoViewHolder.LAYOUT_ID);
			return new MyPhotoViewHolder(getFragment(), itemView);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof MyPhotoViewHolder) {
			MyPhotoViewHolder viewHolder = (MyPhotoViewHolder) holder;
			// The index shifts down by one. With four photos, positions 1 to 4 read entries 0 to
			// 3.
			viewHolder.setData(LifePhotoListConfig.getInstance().get(position - 1));
		} else if (holder instanceof MyPhotoAddViewHolder) {
			MyPhotoAddViewHolder viewHolder = (MyPhotoAddViewHolder) holder;
			// The add tile carries no photo, so it is bound with null.
			viewHolder.setData(null);
		}
	}

	@Override
	public int getItemCount() {
		// The extra item is the add tile. With no photos the count is 1, and only the add tile
		// appears.
		return LifePhotoListConfig.getInstance().getDataSize() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if(position == 0) {
			return 0;
		} else {
			return 1;
		}
	}
}
