package com.cyvaza.info;

import android.os.Bundle;
import android.support.annotation.Nullable;

import syvelio.im.chatkit.views.indicator.CIM_CircleIndicator;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.adapter.PhotoViewPagerAdapter;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.bean.user.LifePhotoBean;
import com.cyvaza.framework.view.JY_HackyViewPager;
import com.cyvaza.like.LikeControl;
import com.cyvaza.personal.R;
import com.cyvaza.social.DeletePhotoPresenter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 生活照大图浏览；自己的生活照（isMyOwn）可长按保存或删除
 */
public class ProfileBigPhotoActivity extends BaseActivity implements LikeControl {

    private List<LifePhotoBean> photos;
    private JY_HackyViewPager photoPager;
    private CIM_CircleIndicator indicator;
    private PhotoViewPagerAdapter pagerAdapter;
    // 正在删除的照片位置
    private int deletePosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_fragment_activity_photo_browse);

        photos = (List<LifePhotoBean>) getIntent().getSerializableExtra("lifePhotoList");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        boolean isMyOwn = getIntent().getBooleanExtra("isMyOwn", false);

        photoPager = (JY_HackyViewPager) findViewById(R.id.photo_pager);
        indicator = (CIM_CircleIndicator) findViewById(R.id.indicator);
        pagerAdapter = new PhotoViewPagerAdapter(this, photos, isMyOwn);
        photoPager.setAdapter(pagerAdapter);
        indicator.setViewPager(photoPager);
        photoPager.setCurrentItem(getIntent().getIntExtra("selectIndex", 0));
    }

    /**
     * 删除第position张生活照；names为照片的文件名，新上传还没有文件名的照片取其地址的最后一段
     */
    public void deletePhoto(int position) {
        if (position < 0 || position >= photos.size()) {
            return;
        }
        deletePosition = position;
        LifePhotoBean photo = photos.get(position);
        String names = photo.thumbUrl;
        if (PathUtils.isEmpty(names) && photo.title != null) {
            names = photo.title.substring(photo.title.lastIndexOf('/') + 1);
        }
        new DeletePhotoPresenter(this).deletePhoto(this, names);
    }

    /**
     * 删除成功：从大图中移除，并通知个人中心移除同一张照片
     */
    @Override
    public void refresh() {
        if (deletePosition < 0 || deletePosition >= photos.size()) {
            return;
        }
        LifePhotoBean removed = photos.remove(deletePosition);
        deletePosition = -1;
        EventBus.getDefault().post(removed, "com.bhjy.action.update.photo");
        if (photos.isEmpty()) {
            finish();
            return;
        }
        pagerAdapter.notifyDataSetChanged();
        indicator.setViewPager(photoPager);
    }

    /**
     * 删除失败：照片保持不变
     */
    @Override
    public void loadMore() {
        deletePosition = -1;
    }
}
