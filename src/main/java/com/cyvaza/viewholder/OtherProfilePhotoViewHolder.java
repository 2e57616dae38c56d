/*
 * Shows one square life photo in a row and opens the full-size photo screen when tapped. findViews
 * sizes the image from the screen width once per holder. loadData then loads the bound bean's
 * description field as the image URL. The tap passes this holder's adapter position together with
 * the whole list cached in PhotoDataManager.
 */
package com.cyvaza.viewholder;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.jump.builder.JumpFactory;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.framework.session.PhotoDataManager;
import com.cyvaza.framework.bean.user.LifePhotoBean;
import com.cyvaza.info.ProfileBigPhotoActivity;
import com.cyvaza.personal.R;

import java.io.Serializable;

public class OtherProfilePhotoViewHolder extends MageViewHolderForActivity<Activity, LifePhotoBean> implements View.OnClickListener {
    public static int LAYOUT_ID = R.layout.jy_profile_item_profile_photo;

    private ImageView imageView;

    public OtherProfilePhotoViewHolder(@NonNull Activity viewContext, @NonNull View convertView) {
        super(viewContext, convertView);
    }


    @Override
    public void findViews() {
        imageView = (ImageView) findViewById(R.id.image_view);
        // Example: a 1080px screen at density 3 makes 15dp equal 45px, so (1080 − 45 − 30) / 3.5 ≈
        // 287.1, cut to 287px. The 30 is in raw pixels, not dp.
        int imageWidth = (int) ((ScreenUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 15.0F) - 30) / 3.5);
        // The cast needs the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = imageWidth;
        // Width and height share one value, so each cell is square.
        params.height = imageWidth;
        imageView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        loadImage(imageView, getData().description, R.drawable.default_photo);
    }

    /**
     * centerCrop fills the square and trims any overflow. The given drawable replaces a failed
     * load, with a cross-fade when the image arrives.
     */
    public void loadImage(@NonNull ImageView imageView, @NonNull String url, @DrawableRes int resourceId) {
        Glide.with(getActivity()).load(url)
                .centerCrop().crossFade()
                .error(resourceId)
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        // The index is this adapter's position, but the list comes from PhotoDataManager, so both
        // must be in the same order. The cached list must be Serializable, or the cast throws.
        JumpFactory.of(ProfileBigPhotoActivity.class)
                .putInt("selectIndex", Integer.valueOf(getAdapterPosition()))
                .putSerializable("lifePhotoList", (Serializable) PhotoDataManager.getInstance().getDataList())
                .go(getActivity());
    }
}
