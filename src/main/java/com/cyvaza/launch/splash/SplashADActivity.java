package com.cyvaza.launch.splash;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.advert.presenter.AdvertClickReporter;
import com.cyvaza.framework.advert.presenter.AdvertProcessor;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.launch.R;

/**
 * 闪屏广告页：展示已缓存的启动广告，开在首页之上，关闭后露出首页
 */
public class SplashADActivity extends BaseActivity implements View.OnClickListener {

    // 广告展示秒数
    private static final int DISPLAY_SECONDS = 3;

    private Advertisement advertisement;
    private TextView skipText;
    private int secondsLeft = DISPLAY_SECONDS;
    private Handler handler = new Handler();

    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                finish();
            } else {
                skipText.setText(getString(R.string.jy_launch_splash_skip, secondsLeft));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_splash_launch);

        advertisement = (Advertisement) getIntent().getSerializableExtra("splash");
        if (advertisement == null) {
            finish();
            return;
        }

        ImageView adImage = (ImageView) findViewById(R.id.iv_splash_ad);
        adImage.setOnClickListener(this);
        Glide.with(this).load(SplashUtils.getCacheFile(advertisement.mediaUrl)).into(adImage);

        skipText = (TextView) findViewById(R.id.tv_splash_skip);
        skipText.setOnClickListener(this);
        skipText.setText(getString(R.string.jy_launch_splash_skip, secondsLeft));

        // 展示上报
        AdvertProcessor.reportView(advertisement, this);

        handler.postDelayed(countDown, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_splash_ad) {
            // 点击上报并按广告的go/link跳转，跳转的页面开在首页之上
            new AdvertClickReporter().reportClick(advertisement, this);
            AdvertProcessor.reportClick(advertisement, this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countDown);
        super.onDestroy();
    }
}
