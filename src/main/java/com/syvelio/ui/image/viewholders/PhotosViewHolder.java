/*
 * Binds one ImageItem to a picker grid cell and handles taps on it. An invalid item shows its
 * error text over the image and ignores taps. A valid item shows a tinted check overlay when it is
 * selected. A tap either hands the item to the activity for cropping, selects and confirms at once
 * in single-pick mode, or toggles selection up to PickerConfig's maximum. The limit is checked
 * against SelectedItems.getCount(). Selection state lives on the ImageItem and is mirrored to the
 * activity through addSelection and removeSelection.
 */
package com.syvelio.ui.image.viewholders;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.bumptech.glide.Glide;
import com.syvelio.ui.R;
import com.syvelio.ui.image.AlbumPhotos;
import com.syvelio.ui.image.model.ImageItem;
import com.syvelio.ui.image.manager.SelectedItems;
import com.syvelio.ui.image.config.PickerConfig;

import java.io.File;

public class PhotosViewHolder extends MageViewHolderForActivity<AlbumPhotos, ImageItem>
        implements View.OnClickListener {

    public static int LAYOUT_ID = R.layout.cjt_image_gallery_photos_item;

    private ImageView imageView;
    private ImageView checkIcon;
    private RelativeLayout imageCheck;
    private TextView imageMsg;

    public PhotosViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // 先把勾拿出来
        // mutate() keeps this tint from changing other drawables loaded from the same resource.
        Drawable drawable = tintDrawable(
                getActivity().getDrawableRes(R.drawable.ic_done_black_48dp).mutate(),
                ColorStateList.valueOf(PickerConfig.instance.getStatusbarTextColor()));
        // The check mark is tinted with the configured status-bar text color, so it matches the
        // picker's theme.
        checkIcon.setImageDrawable(drawable);

        // 如果是合法的图片
        if (getData().isValid()) {
            // A valid item hides any error text left from a reused cell, then shows the overlay
            // only if the item is selected.
            imageMsg.setVisibility(View.INVISIBLE);
            imageCheck.setVisibility(View.INVISIBLE);
            checkSelectStatus();
        }
        // 如果是非法的图片
        else {
            // An invalid item covers the image with the overlay and error text but hides the check
            // mark, so it never looks selected.
            checkIcon.setVisibility(View.INVISIBLE);
            imageCheck.setVisibility(View.VISIBLE);
            imageMsg.setVisibility(View.VISIBLE);
            imageMsg.setText(getData().getError());
        }

        // 加载图片
        Glide.with(getActivity())
                .load(new File(getData().getPath()))
                .crossFade()
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void findViews() {
        imageView = (ImageView) findViewById(R.id.image_view);
        checkIcon = (ImageView) findViewById(R.id.check_icon);
        imageCheck = (RelativeLayout) findViewById(R.id.image_check);
        imageMsg = (TextView) findViewById(R.id.image_message);
        // Both the image and the overlay send taps to onClick, because the overlay covers the
        // image whenever it is visible.
        imageView.setOnClickListener(this);
        imageCheck.setOnClickListener(this);
    }

    /**
     * Uses DrawableCompat so tinting also works on older platform versions. Callers must use the
     * returned wrapper rather than the drawable passed in.
     */
    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * The overlay and the check mark are shown or hidden together, following the item's isSelected
     * flag.
     */
    public void checkSelectStatus() {
        imageMsg.setVisibility(View.INVISIBLE);
        if (getData().isSelected()) {
            checkIcon.setVisibility(View.VISIBLE);
            imageCheck.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.INVISIBLE);
            imageCheck.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Taps on invalid items do nothing at all.
     */
    @Override
    public void onClick(View view) {
        // 任何被点击的图片，都要先检查图片是否合法
        // 如果合法，则执行点击
        // 如果不合法，则该控件失效
        if (getData().isValid()) {
            // 如果是裁剪，就不判断选中状态了
            if (PickerConfig.instance.isNeedCrop()) {
                // In crop mode the selected flag is left alone; the activity decides what happens
                // to the item.
                getActivity().selectItem(getData());
            }
            // 如果不需要裁剪
            else {
                // 如果咱们正在点击一个以前没有选中的图片的话，要先判断是否超过了最多图片
                if (!getData().isSelected()) {
                    // 如果是单选
                    if (PickerConfig.instance.getMaxCount() == 1) {
                        // In single-pick mode the item is marked selected, recorded, and confirmed
                        // at once. The method returns before checkSelectStatus, so the cell's
                        // overlay is not updated here.
                        getData().setSelected(!getData().isSelected());
                        getActivity().addSelection(getData());
                        getActivity().confirmSelection();
                        return;
                    } else {
                        // The limit applies only when adding an item; deselecting skips this
                        // check. For example, with a maximum of 9 and 9 already selected, a tenth
                        // tap shows a toast naming 9 and leaves the item unselected.
                        if (SelectedItems.getCount() >= PickerConfig.instance.getMaxCount()) {
                            String msg = String.format(getString(R.string.cjt_image_max_selection), "" + PickerConfig.instance.getMaxCount());
                            getActivity().showToast(msg, Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }

                // 反转数据的选择模式
                getData().setSelected(!getData().isSelected());

                // 如果本条数据被选中
                if (getData().isSelected()) {
                    // The activity's selection list is kept in step with the item's new flag
                    // before the cell is redrawn.
                    getActivity().addSelection(getData());
                }
                // 如果本条数据没有被选中
                else {
                    getActivity().removeSelection(getData());
                }

                // 检查选中状态
                checkSelectStatus();
            }
        }
    }
}
