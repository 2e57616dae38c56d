/*
 * Shows one photo tile. findViews sizes the image and its shadow to the same square as the add
 * tile, and loadData picks the image source and overlay visibility from the bound LifePhotoBean. A
 * tap opens ProfileBigPhotoActivity over the whole LifePhotoListConfig list.
 */
package com.cyvaza.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.jump.builder.JumpFactory;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.ScreenUtils;

import com.cyvaza.like2.LifePhotoListConfig;
import com.cyvaza.framework.bean.user.LifePhotoBean;
import com.cyvaza.info.ProfileBigPhotoActivity;
import com.cyvaza.personal.R;

import java.io.Serializable;

public class MyPhotoViewHolder extends MageViewHolderForFragment<Fragment, LifePhotoBean>
		implements View.OnClickListener {

	public static int LAYOUT_ID = R.layout.jy_personal_item_my_photo;
	private ImageView imageView;
	private ImageView ivShadow;
	private TextView tvStatus;

	public MyPhotoViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
		super(fragment, itemView);
	}

	@Override
	public void loadData() {
		// A date of "1" loads the description URL and hides the shadow and the status text.
		if ("1".equals(getData().date)) {
			loadImage(imageView, getData().description, R.drawable.default_photo);
			ivShadow.setVisibility(View.GONE);
			tvStatus.setVisibility(View.GONE);
		} else if ("0".equals(getData().date)) {
			loadImage(imageView, getData().title, R.drawable.default_photo);
			ivShadow.setVisibility(View.VISIBLE);
			tvStatus.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void findViews() {
		imageView = (ImageView) findViewById(R.id.image_view);
		// Uses the same formula as MyPhotoAddViewHolder, so photo tiles and the add tile come out
		// the same size.
		int itemWidth = (int) ((ScreenUtils.getScreenWidth(getFragment().getContext()) - DisplayUtils.dp2px(getFragment().getContext(), 55.0F)) / 3.5);
		// The cast requires the image's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemWidth;
		ivShadow = (ImageView) findViewById(R.id.iv_shadow);
		// The shadow gets the same square size so it covers the image exactly.
		RelativeLayout.LayoutParams shadowParams = (RelativeLayout.LayoutParams) ivShadow.getLayoutParams();
		shadowParams.width = itemWidth;
		shadowParams.height = itemWidth;
		// Only the image is clickable. A tap on the status text or any other part of the tile does
		// not open the viewer.
		imageView.setOnClickListener(this);
		tvStatus = (TextView) findViewById(R.id.tv_status);
	}

	/**
	 * Passes the full list, not just one photo, so the viewer can page through all of them. The
	 * list is cast to Serializable, which throws at runtime if the list returned is not
	 * serializable. isMyOwn is always true here.
	 */
	@Override
	public void onClick(View v) {
		// Position 0 of MyPhotoAdapter is the add tile, so one is subtracted to get the index into
		// LifePhotoListConfig. Adapter position 1 becomes index 0.
		JumpFactory.of(ProfileBigPhotoActivity.class)
				.putExtra("selectIndex", Integer.valueOf(getAdapterPosition() - 1))
				.putExtra("lifePhotoList", (Serializable) LifePhotoListConfig.getInstance().getDataList())
				.putExtra("isMyOwn", Boolean.valueOf(true))
				.go(getFragment());
	}
}
