/*
 * Sizes the add tile as a square and, on tap, builds an AvatarPicker on the host fragment and
 * shows its options.
 */
package com.cyvaza.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import syvelio.framework.fragment.MageFragment;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.ScreenUtils;

import com.cyvaza.framework.bean.user.LifePhotoBean;
import com.cyvaza.personal.PersonalFragment;
import com.cyvaza.personal.R;
import com.cyvaza.social.AvatarPicker;

public class MyPhotoAddViewHolder extends MageViewHolderForFragment<Fragment, LifePhotoBean>
		implements View.OnClickListener {

	public static int LAYOUT_ID = R.layout.jy_personal_item_my_photo_add;

	public MyPhotoAddViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
		super(fragment, itemView);
	}

	@Override
	public void findViews() {

		// The side length is (screen width minus 55dp in pixels) / 3.5, truncated to an int. With
		// a 1080 px screen where dp2px gives 165, the result is 915 / 3.5 = 261.4, which becomes
		// 261.
		int itemWidth = (int) ((ScreenUtils.getScreenWidth(getFragment().getContext()) - DisplayUtils.dp2px(getFragment().getContext(), 55.0F)) / 3.5);
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
		// The cast assumes the item sits directly in a RecyclerView. Width and height get the same
		// value, so the tile stays square.
		layoutParams.width = itemWidth;
		layoutParams.height = itemWidth;

		itemView.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The host fragment is cast to both MageFragment and PersonalFragment. A host that is not
		// both throws ClassCastException on tap.
		AvatarPicker picker = new AvatarPicker((MageFragment) getFragment(), (PersonalFragment) getFragment());
		picker.showPickerOptions();
	}

	@Override
	public void loadData() {

	}

}
