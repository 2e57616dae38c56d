package com.cyvaza.framework.advert.viewholders;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.view.JY_ItemBadgeView;

/**
 * Fragment version of the row with image, title, subtitle, optional flag label and unread badge
 * over the image.
 */
public class MsgTopHolderForFragment extends AdvertViewHolderForFragment<Fragment, Advertisement> {

    private ImageView ivAd;
    private TextView tvAdTitle;
    private TextView tvAdSubtitle;
    private TextView tvAdFlag;
    private JY_ItemBadgeView tvUnread;

    public static final int LAYOUT_ID = R.layout.jy_advert_msg_top;

    public MsgTopHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        loadImage(ivAd, getData().adImg);

        tvAdTitle.setText(getData().title);
        tvAdSubtitle.setText(getData().subTitle);

        // INVISIBLE rather than GONE keeps the flag's space, so the other views don't move.
        if (getData().adFlag) {
            tvAdFlag.setVisibility(View.VISIBLE);
        } else {
            tvAdFlag.setVisibility(View.INVISIBLE);
        }

        try {
            // Zero, negatives, null and non-numeric strings all hide the badge; parseInt throws
            // NumberFormatException for null as well.
            int redSuperscript = Integer.parseInt(getData().redSuperscript);
            if (redSuperscript < 1) {
                tvUnread.setVisibility(View.GONE);
            } else {
                tvUnread.setVisibility(View.VISIBLE);
                tvUnread.setText("-99");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            tvUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public void findViews() {
        ivAd = (ImageView) findViewById(R.id.iv_ad);
        tvAdTitle = (TextView) findViewById(R.id.tv_ad_title);
        tvAdSubtitle = (TextView) findViewById(R.id.tv_ad_subtitle);
        tvAdFlag = (TextView) findViewById(R.id.tv_ad_flag);
        // The badge needs the fragment's context, so the fragment must be attached here. It is
        // anchored to ivAd, which is looked up first.
        tvUnread = new JY_ItemBadgeView(getFragment().getContext(), ivAd);
        tvUnread.setTextColor(getColor(R.color.colorWhite));
        tvUnread.setBadgePosition(2);
        tvUnread.setGravity(Gravity.CENTER);
    }
}
