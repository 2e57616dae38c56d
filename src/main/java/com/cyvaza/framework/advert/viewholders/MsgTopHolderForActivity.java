package com.cyvaza.framework.advert.viewholders;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.view.JY_ItemBadgeView;

/**
 * Advert row with an image, title, subtitle, an optional flag label and an unread badge drawn over
 * the image.
 */
public class MsgTopHolderForActivity extends AdvertViewHolderForActivity<AppCompatActivity, Advertisement> {

    private ImageView ivAd;
    private TextView tvAdTitle;
    private TextView tvAdSubtitle;
    private TextView tvAdFlag;
    private JY_ItemBadgeView tvUnread;

    public static final int LAYOUT_ID = R.layout.jy_advert_msg_top;

    public MsgTopHolderForActivity(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        loadImage(ivAd, getData().adImg);

        tvAdTitle.setText(getData().title);
        tvAdSubtitle.setText(getData().subTitle);

        // INVISIBLE rather than GONE keeps the flag's space, so the other views don't shift when
        // it is hidden.
        if (getData().adFlag) {
            tvAdFlag.setVisibility(View.VISIBLE);
        } else {
            tvAdFlag.setVisibility(View.INVISIBLE);
        }

        try {
            // redSuperscript is a string. Zero, negatives, null and non-numeric text all end with
            // the badge hidden, since parseInt throws NumberFormatException for null too.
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
        // The badge is built in code and anchored to ivAd, so ivAd has to be looked up before this
        // line.
        tvUnread = new JY_ItemBadgeView(getActivity(), ivAd);
        tvUnread.setTextColor(getColor(R.color.colorWhite));
        tvUnread.setBadgePosition(2);
        tvUnread.setGravity(Gravity.CENTER);
    }
}
