/*
 * Builds the image list for one album, or for all images, from a MediaStore cursor and checks each
 * image against PickerConfig.instance. createLoader makes the query. buildImages then clears
 * ImageManager and, for each image, decodes only the file's bounds, runs the validation chain,
 * restores the selected flag from SelectedItems and stores the item. A failing check calls reject,
 * which marks the item invalid with an error text and, depending on hintIgnore, keeps the image in
 * the list or drops it. The checks run in this order: expected type, ignored type, size limits,
 * crop size.
 */
package com.syvelio.ui.image.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;

import syvelio.mage.utils.PathUtils;

import com.syvelio.ui.R;
import com.syvelio.ui.image.model.ImageItem;
import com.syvelio.ui.image.manager.ImageManager;
import com.syvelio.ui.image.manager.SelectedItems;
import com.syvelio.ui.image.config.PickerConfig;

import java.io.File;

/**
 * 专辑图片加载器
 */
public class ImageLoader {

    /**
     * 有bucketId时，只查询当前相册内的所有图片
     * <p>
     * 没有bucketId时，查询所有的图片
     */
    public Loader<Cursor> createLoader(Context context, String bucketId) {

        // Sorted newest first by modification date. A null bucketId leaves both the selection and
        // its arguments null, so every image is returned; otherwise BUCKET_ID is bound as a query
        // argument.
        return new CursorLoader(
                context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media._ID},
                bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + "=?",
                bucketId == null ? null : new String[]{bucketId},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        );

    }

    /**
     * 构建某个专辑的所有图片
     */
    public void buildImages(Context context, Cursor data) {

        // An empty cursor returns before release, so ImageManager keeps the images it already
        // held.
        if (data.getCount() <= 0) {
            return;
        }

        ImageManager.getInstance().release();

        // 把所有的图片Path添加到图片集合中去
        data.moveToPosition(-1);
        // Rewinding to -1 first makes moveToNext start at row 0 even if the cursor was read
        // before.
        while (data.moveToNext()) {

            ImageItem image = new ImageItem();
            image.setPath(data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA)));
            image.setId(data.getString(data.getColumnIndex(MediaStore.Images.Media._ID)));

            // 在这里，无效的图片已经被打上了不能选中的标志，我们将这些被打上标志的图片还需要添加到图片列表中，而不是跳过这些图片
            if (validate(context, image, PickerConfig.instance)) {

                // 假如当前图片已经被选择列表中了，将当前图片设置为被选中
                if (SelectedItems.containsItem(image)) {
                    // Selection is matched by path, so an image chosen earlier shows as selected
                    // again after a reload.
                    image.setSelected(true);
                }

                // Reached by valid images and, when hintIgnore is true, by invalid ones carrying
                // their error; with hintIgnore false, invalid images are skipped.
                ImageManager.getInstance().add(image);

            }

        }

        // 游标由Loader管理，这里只复位位置
        data.moveToPosition(-1);

    }

    /**
     * 对图片属性进行效验，查看是否符合标准
     */
    private boolean validate(Context context, ImageItem item, PickerConfig config) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, which fills outWidth, outHeight and outMimeType without
        // allocating pixels; on a decode error the sizes are -1 and the MIME type is null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getPath(), options);

        int width = options.outWidth;
        int height = options.outHeight;

        // Stored before any check runs, so the size and crop checks read them from the item.
        item.setWidth(width);
        item.setHeight(height);

        // A check returns false only when it rejects and hintIgnore is false; otherwise the chain
        // continues, so a later failing check overwrites the error text an earlier one set.
        if (!checkExpectedType(context, options, item, config)) {
            return false;
        }

        if (!checkIgnoredType(context, options, item, config)) {
            return false;
        }

        if (!checkSizeLimits(context, item, config)) {
            return false;
        }

        if (!checkCropSize(context, item, config)) {
            return false;
        }

        return true;

    }

    // 检查选择的图片是否可以被裁剪
    private boolean checkCropSize(Context context, ImageItem item, PickerConfig config) {

        // Skipped entirely when cropping is off.
        if (config.isNeedCrop()) {

            int width = item.getWidth();
            int height = item.getHeight();

            // 获取需要被裁剪的图片尺寸
            int minCropWidth = config.getMinCropWidth();
            int minCropHeight = config.getMinCropHeight();

            Pair cropRatio = config.getCropRatio();
            if (cropRatio != null) {
                int ratioWidth = (int) cropRatio.first;
                int ratioHeight = (int) cropRatio.second;
                // A missing minimum is derived from the other one through the ratio using integer
                // division: 4:3 with minCropHeight 300 gives 300/3*4 = 400, while 16:9 with 100
                // gives 100/9*16 = 176, below the exact 177.7.
                if (minCropWidth == -1 && minCropHeight != -1) {
                    minCropWidth = minCropHeight / ratioHeight * ratioWidth;

                } else if (minCropWidth != -1 && minCropHeight == -1) {
                    minCropHeight = minCropWidth / ratioWidth * ratioHeight;

                }
            }


            // 检查选取的图片是否有足够的宽
            if (minCropWidth != -1 && minCropWidth > width) {
                return reject(
                        item,
                        getString(context, R.string.cjt_image_crop_error_width_too_small),
                        config
                );
            }

            // 检查选取的图片是否有足够的高
            if (minCropHeight != -1 && minCropHeight > height) {
                return reject(
                        item,
                        getString(context, R.string.cjt_image_crop_error_height_too_small),
                        config
                );
            }

        }

        return true;

    }

    // 是否满足被忽略的类型
    private boolean checkIgnoredType(Context context, BitmapFactory.Options options, ImageItem item, PickerConfig config) {

        // A null or empty ignore list disables the check.
        if (config.getIgnoreTypes() != null && config.getIgnoreTypes().length > 0) {

            boolean isIgnore = false;

            // When no MIME type was decoded, the file name suffix is compared instead; both
            // branches compare lowercase text with endsWith, so "png" matches image/png and
            // photo.PNG.
            if (PathUtils.isEmpty(options.outMimeType)) {

                String path = item.getPath();
                File file = new File(path);
                String fileName = file.getName();

                for (String type : config.getIgnoreTypes()) {

                    if (fileName.toLowerCase().endsWith(type.toLowerCase())) {
                        isIgnore = true;
                        break;
                    }

                }

            } else {

                for (String type : config.getIgnoreTypes()) {

                    if (options.outMimeType.toLowerCase().endsWith(type.toLowerCase())) {
                        isIgnore = true;
                        break;
                    }

                }

            }

            if (isIgnore) {

                return reject(
                        item,
                        getString(context, R.string.cjt_image_not_support),
                        config
                );

            }

        }

        return true;

    }

    // 是否满足尺寸限制
    private boolean checkSizeLimits(Context context, ImageItem item, PickerConfig config) {

        // The first failing limit returns at once, so this method records at most one size error;
        // minimums are tested before maximums.
        int width = item.getWidth();
        int height = item.getHeight();

        // 检查图片宽度是否过小
        if (config.getMinWidth() != -1 && width < config.getMinWidth()) {
            return reject(item, getString(context, R.string.cjt_image_width_too_small), config);
        }

        // 检查图片高度是否过小
        if (config.getMinHeight() != -1 && height < config.getMinHeight()) {
            return reject(item, getString(context, R.string.cjt_image_height_too_small), config);
        }

        // 检查图片宽度是否过大
        if (config.getMaxWidth() != -1 && width > config.getMaxWidth()) {
            return reject(item, getString(context, R.string.cjt_image_width_too_large), config);
        }

        // 检查图片高度是否过大
        if (config.getMaxHeight() != -1 && height > config.getMaxHeight()) {
            return reject(item, getString(context, R.string.cjt_image_height_too_large), config);
        }

        return true;

    }

    // 是否满足预期文件格式
    private boolean checkExpectedType(Context context, BitmapFactory.Options options, ImageItem item, PickerConfig config) {

        // Matches the same way as checkIgnoredType, but here the image fails when no listed type
        // matches; a null or empty list accepts every type.
        if (config.getExpectFileTypes() != null && config.getExpectFileTypes().length > 0) {

            boolean isExpected = false;

            if (PathUtils.isEmpty(options.outMimeType)) {

                String path = item.getPath();
                File file = new File(path);
                String fileName = file.getName();

                for (String type : config.getExpectFileTypes()) {

                    if (fileName.toLowerCase().endsWith(type.toLowerCase())) {
                        isExpected = true;
                        break;
                    }

                }

            } else {

                for (String type : config.getExpectFileTypes()) {

                    if (options.outMimeType.toLowerCase().endsWith(type.toLowerCase())) {
                        isExpected = true;
                        break;
                    }

                }

            }

            if (!isExpected) {

                return reject(
                        item,
                        getString(context, R.string.cjt_image_not_support),
                        config
                );

            }

        }

        return true;

    }

    // 将图片标记为不可选，需要提示时仍保留在列表中
    private boolean reject(ImageItem item, String errorTip, PickerConfig config) {
        // setError also sets valid to false; the return value decides whether the item stays in
        // the list marked invalid (true) or is dropped (false).
        item.setError(errorTip);
        if (!config.isHintIgnore()) {
            return false;
        }
        return true;
    }

    private String getString(Context context, @StringRes int id) {
        return context.getResources().getString(id);
    }

}
