/*
 * Shows a full-screen, swipeable gallery of the photos passed in the launching intent, starting at
 * a chosen index. onCreate reads the photo list, start index and toolbar flag from the intent. It
 * hands the list to PhotoViewPagerAdapter and ties a circle indicator to the pager. selectIndex
 * follows the visible page through onPageSelected, and the options menu reads it when the toolbar
 * is shown; without the toolbar the status bar is made transparent instead.
 */
package com.cyvaza.discovery.photo;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import syvelio.im.chatkit.views.indicator.CIM_CircleIndicator;
import com.cyvaza.framework.R;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.PhotoBean;
import com.cyvaza.framework.session.PhotoDataManager;
import com.cyvaza.framework.view.JY_HackyViewPager;
import syvelio.mage.jump.JumpExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览页面
 */

public class PhotoBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Holds the page to open at first and, after creation, the page on screen; the delete menu
     * check reads it.
     */
    private int selectIndex;// 当前选中的照片位置
    private CIM_CircleIndicator indicator;// 指示圈点
    private JY_HackyViewPager photoPager;// 大图浏览
    private PhotoViewPagerAdapter pagerAdapter;// 大图浏览的PagerAdapter
    private List<PhotoBean> photoList = new ArrayList<>();
    /**
     * Stays false unless the intent sets it; it decides both whether the menu is inflated and
     * whether the status bar goes transparent.
     */
    private boolean showToolbar = false;// 是否显示Toolbar

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jy_fragment_activity_photo_browse);

        // This is an unchecked cast of a serialized extra; when the extra is absent the list is
        // null and the adapter reports zero pages.
        photoList = (List<PhotoBean>) getIntent().getSerializableExtra("lifePhotoList");
        selectIndex = getIntent().getIntExtra("selectIndex", 0);

        // 不显示Toolbar时使用透明状态栏
        showToolbar = JumpExtras.getBoolean("isShowToolbar", getIntent(), false);
        if (!showToolbar) setTransparentStatusBar();

        indicator = (CIM_CircleIndicator) findViewById(R.id.indicator);
        photoPager = (JY_HackyViewPager) findViewById(R.id.photo_pager);
        pagerAdapter = new PhotoViewPagerAdapter(this, photoList);

        photoPager.setAdapter(pagerAdapter);
        indicator.setViewPager(photoPager);
        photoPager.addOnPageChangeListener(this);
        // This runs after the adapter and listener are attached, so ViewPager clamps the index
        // against the list size and reports any change to onPageSelected; the default 0 opens the
        // first photo.
        photoPager.setCurrentItem(selectIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showToolbar) getMenuInflater().inflate(R.menu.menu_big_photo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // 删除照片的按钮点击
        if (item.getItemId() == R.id.menu_delete_photo) {
            // 选中位置超出共享数据范围时不处理
            if (PhotoDataManager.getInstance().getDataSize() == 0 || selectIndex >= PhotoDataManager.getInstance().getDataSize()) {
                return super.onOptionsItemSelected(item);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void setTransparentStatusBar() {
        // Applies only from API 21; older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // These layout flags let the content extend under the status bar with stable insets,
            // and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take
            // effect.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    /**
     * selectIndex is updated here, so after swiping it holds the position of the page shown.
     */
    @Override
    public void onPageSelected(int position) {
        selectIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
