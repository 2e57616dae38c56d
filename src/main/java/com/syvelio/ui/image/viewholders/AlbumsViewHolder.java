/*
 * Binds one ImageBucket to an album row: it shows the album name, the image count in parentheses,
 * a 200x200 center-cropped cover loaded by Glide from the bucket's file path, and a badge with the
 * selected count. Tapping the row opens AlbumPhotos with the bucket id passed as the "albumId"
 * extra. loadData uses the views that findViews assigns, so findViews must run first.
 */
package com.syvelio.ui.image.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.bumptech.glide.Glide;
import com.syvelio.ui.R;
import com.syvelio.ui.image.AlbumList;
import com.syvelio.ui.image.AlbumPhotos;
import com.syvelio.ui.image.model.ImageBucket;

import java.io.File;

public class AlbumsViewHolder extends MageViewHolderForActivity<AlbumList, ImageBucket>
        implements View.OnClickListener {

    public static int LAYOUT_ID = R.layout.cjt_image_gallery_albums_item;

    private ImageView cover;
    private TextView albumName;
    private TextView totalCount;
    private TextView selectedCount;

    public AlbumsViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * Every branch sets the badge's visibility and text, so a reused row never keeps the previous
     * album's badge.
     */
    @Override
    public void loadData() {
        // 文件夹的名称
        albumName.setText(getData().getName());

        // 总图片数量
        totalCount.setText("(" + getData().getCount() + ")");

        // 加载封面图
        Glide.with(getActivity())
                .load(new File(getData().getPath()))
                .centerCrop()
                .crossFade()
                .override(200, 200)
                .into(cover);

        // The badge appears only for a positive value; for example, 3 shows "3". Zero or a
        // negative value hides it. INVISIBLE keeps its layout space, and the text is cleared.
        if(getData().getSelectedIndex() > 0) {
            selectedCount.setVisibility(View.VISIBLE);
            selectedCount.setText(String.valueOf(getData().getSelectedIndex()));
        }
        else{
            selectedCount.setVisibility(View.INVISIBLE);
            selectedCount.setText("");
        }
    }

    @Override
    public void findViews() {
        cover = (ImageView) findViewById(R.id.album_cover);
        albumName = (TextView) findViewById(R.id.album_name);
        totalCount = (TextView) findViewById(R.id.total_count);
        selectedCount = (TextView) findViewById(R.id.selected_count);

        // The whole row is clickable, not just the cover.
        getItemView().setOnClickListener(this);
    }

    /**
     * Only the bucket id is passed; AlbumPhotos must look up the album itself.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AlbumPhotos.class);
        intent.putExtra("albumId", getData().getBucketId());
        getActivity().startActivity(intent);
    }
}
