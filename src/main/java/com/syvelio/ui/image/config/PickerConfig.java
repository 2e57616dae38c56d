/*
 * Holds the picker and cropper settings and starts three flows: picking from the album, cropping
 * an existing path, and capturing with the system camera. create() stores each new config in the
 * static instance, and ImageLoader reads that instance while validating images, so a config must
 * be created before images are loaded. The fluent setters return this so calls can be chained, and
 * setNeedCrop and setMaxCount adjust each other. Camera capture goes through a permission request
 * first. launchCamera then registers a one-shot ActivityCallback keyed to request code 3113 before
 * it starts the camera, and the photo reaches the PickCallback through SelectedItems or the
 * cropper.
 */
package com.syvelio.ui.image.config;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.framework.activity.callback.ActivityCallback;
import syvelio.mage.utils.PathUtils;
import syvelio.mage.log.MageLog;

import com.syvelio.ui.R;
import com.syvelio.ui.image.AlbumList;
import com.syvelio.ui.image.ImageCropper;
import com.syvelio.ui.image.model.ImageItem;
import com.syvelio.ui.image.manager.SelectedItems;
import com.syvelio.ui.image.callback.PickCallback;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * 图片选择器的配置
 */
public class PickerConfig {

    /**
     * Replaced on every create(), so only the most recently created config is visible here; it
     * stays null until create() is first called.
     */
    public static PickerConfig instance;// 当前使用的配置
    /**
     * Built once when the class loads, from the external storage root; launchCamera writes photos
     * here even when saveDir holds another directory.
     */
    public static final String DEFAULT_SAVE_DIR = Environment.getExternalStorageDirectory() + "/syvelio";

    /**
     * Raw pairs holding Integer width and height parts; checkCropSize casts first and second back
     * to int.
     */
    public static final Pair RATIO_1_1 = new Pair(1, 1);
    public static final Pair RATIO_4_3 = new Pair(4, 3);
    public static final Pair RATIO_16_9 = new Pair(16, 9);

    private PickCallback callback;// 监听选取结果的回调
    /**
     * Default 10 ms wait used by cropDelayed before it opens the cropper.
     */
    private int delayMillis = 10;// Crop启动延迟的毫秒

    private int maxCount = 1;// 最多能选几张图片
    private int minCount = 0;// 最少选几张图片
    /**
     * Read by ImageLoader.checkCropSize and by the camera result, which either sends the photo to
     * the cropper or returns it directly.
     */
    private boolean needCrop = false;// 是否需要每张图都要进入选取裁剪流程
    /**
     * Read only by the camera result path: when true, SelectedItems is cleared before the new
     * photo is added, so onSelected receives just that photo.
     */
    private boolean useNewResult = true;// 是否用新的result数组，来为result赋值

    private String[] ignoreTypes = null;// 要被忽略的格式数组
    /**
     * Decides whether an image that fails a check stays in the list marked invalid (true) or is
     * dropped (false); see ImageLoader.reject.
     */
    private boolean hintIgnore = true;// 当图片类型或格式不符合需求要被忽略时，是否提示用户
    private String[] expectFileTypes = null;// 预期支持的文件格式数组

    /**
     * Each limit is compared only when it is not -1; see ImageLoader.checkSizeLimits.
     */
    private int maxWidth = -1;// 选择和裁剪的图片宽度有一个为-1的话，不判别
    private int maxHeight = -1;
    private int minWidth = -1;
    private int minHeight = -1;

    /**
     * The minimum pair feeds ImageLoader.checkCropSize, which fills in a missing minimum from
     * cropRatio.
     */
    private int maxCropWidth = -1;// 需要被Crop的图片，最大宽高，最小宽高
    private int maxCropHeight = -1;
    private int minCropWidth = -1;
    private int minCropHeight = -1;
    /**
     * Used with the minimum crop sizes to derive whichever one is -1.
     */
    private Pair cropRatio = RATIO_1_1;
    private Pair customCropRatio = null;// 自定义的裁剪框的长宽比例

    private String saveDir = DEFAULT_SAVE_DIR;// 保存目录

    // 属性值
    private int toolbarColor = Color.BLACK;// 标题栏的背景颜色
    private int toolbarTextColor = Color.WHITE;// 标题栏的文字颜色
    private int statusbarColor = Color.BLACK;// 状态栏的背景颜色
    private int statusbarTextColor = Color.WHITE;// 状态栏的文字颜色

    public int getStatusbarTextColor() {
        return statusbarTextColor;
    }

    public PickerConfig setStatusbarTextColor(int statusbarTextColor) {
        this.statusbarTextColor = statusbarTextColor;
        return this;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public PickerConfig setToolbarColor(@ColorInt int color) {
        this.toolbarColor = color;
        return this;
    }

    public int getToolbarTextColor() {
        return toolbarTextColor;
    }

    public PickerConfig setToolbarTextColor(@ColorInt int toolbarTextColor) {
        this.toolbarTextColor = toolbarTextColor;
        return this;
    }

    public int getStatusbarColor() {
        MageLog.info("getStatusbarColor:   "+statusbarColor);
        return statusbarColor;
    }

    public PickerConfig setStatusbarColor(@ColorInt int color) {
        MageLog.info("setStatusbarColor:   "+color);
        this.statusbarColor = color;
        return this;
    }

    public String getSaveDir() {
        return saveDir;
    }

    @Override
    public String toString() {

        // Arrays go through arrayToString, so a null array prints as {} instead of throwing.
        String ret = "";

        ret += "maxCount = " + maxCount + "\n";
        ret += "minCount = " + minCount + "\n";

        ret += "needCrop = " + needCrop + "\n";
        ret += "useNewResult = " + useNewResult + "\n";

        ret += "ignoreType = " + arrayToString(ignoreTypes) + "\n";
        ret += "hintIgnore = " + hintIgnore + "\n";
        ret += "expectFileType = " + arrayToString(expectFileTypes) + "\n";

        ret += "maxWidth = " + maxWidth + "\n";
        ret += "maxHeight = " + maxHeight + "\n";
        ret += "minWidth = " + minWidth + "\n";
        ret += "minHeight = " + minHeight + "\n";

        ret += "maxCropWidth = " + maxCropWidth + "\n";
        ret += "maxCropHeight = " + maxCropHeight + "\n";
        ret += "minCropWidth = " + minCropWidth + "\n";
        ret += "minCropHeight = " + minCropHeight + "\n";

        ret += "cropRatio = " + cropRatio.toString() + "\n";

        return ret;

    }

    private PickerConfig() {

    }

    /**
     * 创建一个Config，用来描述图片选择和裁剪的需求
     */
    public static PickerConfig create() {

        // Each call replaces the static instance, so later reads of PickerConfig.instance see this
        // config and the previous one is dropped.
        instance = new PickerConfig();
        return instance;

    }

    /**
     * 返回最多一次可以选中几个
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * 设置最多一次可以选中几个，多于1个时关闭裁剪
     */
    public PickerConfig setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Multi-select and crop exclude each other, so the order of calls decides the result:
        // setNeedCrop(true).setMaxCount(3) ends with crop off and a maximum of 3, while
        // setMaxCount(3).setNeedCrop(true) ends with crop on and maxCount 1.
        if (maxCount > 1) {
            setNeedCrop(false);
        }

        return this;
    }

    /**
     * 是否需要对选择的图片进行裁剪
     */
    public boolean isNeedCrop() {
        return needCrop;
    }

    /**
     * 是否需要对选择的图片进行裁剪，开启后最多只能选一张
     */
    public PickerConfig setNeedCrop(boolean needCrop) {

        this.needCrop = needCrop;
        // Forces single selection, undoing any earlier setMaxCount above 1.
        if (needCrop) {
            maxCount = 1;
        }

        return this;
    }

    /**
     * 是否在加入新选取的结果前清空已选中的图片列表
     */
    public boolean isUseNewResult() {
        return useNewResult;
    }

    /**
     * 需要忽略的文件格式
     */
    public String[] getIgnoreTypes() {
        return ignoreTypes;
    }

    /**
     * 需要忽略的文件格式
     */
    public PickerConfig setIgnoreTypes(String[] ignoreTypes) {
        this.ignoreTypes = ignoreTypes;
        return this;
    }

    /**
     * 是否对已忽略格式的图片进行提示
     */
    public boolean isHintIgnore() {
        return hintIgnore;
    }

    /**
     * 是否对已忽略格式的图片进行提示
     */
    public PickerConfig setHintIgnore(boolean hintIgnore) {
        this.hintIgnore = hintIgnore;
        return this;
    }

    /**
     * 指定支持的文件格式，格式不同的图片将被被忽略
     */
    public String[] getExpectFileTypes() {
        return expectFileTypes;
    }

    /**
     * 指定支持的文件格式，格式不同的图片将被被忽略
     */
    public PickerConfig setExpectFileTypes(String[] expectFileTypes) {
        this.expectFileTypes = expectFileTypes;
        return this;
    }

    /**
     * 最大的可支持的原始图宽度，传-1可取消掉宽度的限制
     * <p>
     * 假如传-1，意味着原图不以宽度为判别标准
     */
    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * 最大的可支持的原始图高度，传-1可取消掉高度的限制
     * <p>
     * 假如传-1，意味着原图不以高度为判别标准
     */
    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * 最小的可支持的原始图宽度，传-1可取消掉宽度的限制
     * <p>
     * 假如传-1，意味着原图不以宽度为判别标准
     */
    public int getMinWidth() {
        return minWidth;
    }

    /**
     * 最小的可支持的原始图高度，传-1可取消掉高度的限制
     * <p>
     * 假如传-1，意味着原图不以高度为判别标准
     */
    public int getMinHeight() {
        return minHeight;
    }

    /**
     * 图片被裁剪后的最小宽度，传-1可取消掉最小宽度的限制
     */
    public int getMinCropWidth() {
        return minCropWidth;
    }

    /**
     * 图片被裁剪后最小高度，传-1可取消掉最小高度的限制
     */
    public int getMinCropHeight() {
        return minCropHeight;
    }

    /**
     * 裁剪的比例
     */
    public Pair getCropRatio() {
        return cropRatio;
    }

    /**
     * 打开相册选择图片
     */
    public void pick(Activity activity, PickCallback callback) {

        // Stored so getCallback can return it later; the Intent that starts the album carries no
        // callback.
        this.callback = callback;
        startAlbum(activity);

    }

    /**
     * 可以单独调用裁剪
     */
    public void crop(Activity activity, String path) {

        // No callback is stored here, so getCallback keeps whatever pick or cropDelayed stored
        // before.
        startCrop(activity, path);

    }

    /**
     * 延迟指定毫秒数后开启裁剪
     */
    public void cropDelayed(final Activity activity, final String path, final PickCallback callback) {

        this.callback = callback;
        // Observable.just emits once and delay holds the emission for delayMillis (10 ms unless
        // changed); startCrop then runs in the subscriber, by default on RxJava's computation
        // scheduler rather than on the caller's thread.
        Observable.just("delay").delay(delayMillis, TimeUnit.MILLISECONDS).subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {

                        startCrop(activity, path);

                    }
                }
        );

    }

    // 启动专辑
    private void startAlbum(Context context) {

        // isAvailable returns true here, so the album always starts.
        if (isAvailable()) {

            Intent intent = new Intent();
            intent.setClass(context, AlbumList.class);
            context.startActivity(intent);

        }

    }

    // 启动裁剪
    private void startCrop(Context context, String path) {

        // 路径为空
        if (PathUtils.isEmpty(path)) {
            // An empty path ends the call without opening the cropper and without any callback.
            return;
        }

        // 进入裁剪页面
        if (isAvailable()) {

            Intent intent = new Intent();
            intent.putExtra("path", path);
            intent.putExtra("justCrop", true);
            intent.setClass(context, ImageCropper.class);

            context.startActivity(intent);

        }

    }

    /**
     * 向系统申请相机和存储的使用权限
     */
    private void checkPermission(@NonNull final MageActivity activity, @NonNull final PickCallback callback, final boolean frontCamera) {

        // The camera and both storage permissions are requested together, and the camera launches
        // only when every one of them is granted.
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        PermissionRequest request = new PermissionRequest(permissions) {
            @Override
            public void onPermissionDenied(String[] permissions) {
                // The callback learns which permissions were refused before the toast is shown;
                // launchCamera is never reached in this case.
                callback.onPermissionDenied(permissions);
                activity.showToast(R.string.cjt_on_permission_denied, 0);
            }

            @Override
            public void allPermissionGranted() {
                launchCamera(activity, callback, frontCamera);
            }
        };

        request.setClosePageWhenDenied(false);
        activity.checkRuntimePermission(request);

    }

    /**
     * 开启系统相机
     */
    public void capture(MageActivity activity, PickCallback callback, boolean frontCamera) {

        // capture only starts the permission request; launchCamera runs from its granted branch.
        checkPermission(activity, callback, frontCamera);

    }

    /**
     * 开启系统相机
     */
    private void launchCamera(final MageActivity activity, final PickCallback callback, final boolean frontCamera) {

        // If the path exists as a plain file, it is deleted so mkdirs can create a directory
        // there; when nothing exists, delete does nothing.
        File directory = new File(DEFAULT_SAVE_DIR);
        if (!directory.isDirectory()) {
            directory.delete();
        }

        if (!directory.exists()) {
            directory.mkdirs();
        }

        // The name comes from the current time in milliseconds, e.g. img_<millis>.jpg; the file
        // appears only once the camera app writes to the output Uri.
        final File imageFile = new File(directory, "img_" + System.currentTimeMillis() + ".jpg");

        // 监听拍摄结束消息的后台
        activity.addActivityCallback(
                new ActivityCallback() {
                    // Registered before startActivityForResult so the result cannot arrive first;
                    // every branch past the request-code check removes this callback, so it
                    // handles a single result.
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {

                        super.onActivityResult(requestCode, resultCode, data);
                        // Must equal the request code passed to startActivityForResult below;
                        // results with other codes are ignored, and this callback stays registered
                        // for the real one.
                        if (requestCode != 3113) {
                            return;
                        }

                        // 取消拍照
                        if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                            activity.removeActivityCallback(this);
                            return;
                        }

                        // 没拍照
                        if (!imageFile.exists()) {
                            // A missing file means the camera returned without saving; the
                            // callback is removed and PickCallback is not notified.
                            activity.removeActivityCallback(this);
                            return;
                        }

                        // 启动裁剪流程
                        if (isNeedCrop()) {

                            // The photo goes to the cropper instead, and onSelected is not called
                            // here; cropDelayed also stores this callback as the current one.
                            cropDelayed(activity, imageFile.getAbsolutePath(), callback);

                        } else {

                            if (useNewResult) {
                                SelectedItems.clear();
                            }

                            ImageItem image = new ImageItem();
                            image.setPath(imageFile.getAbsolutePath());
                            SelectedItems.addItem(image);
                            // Passes the live static list from SelectedItems, so the receiver sees
                            // any earlier selections unless useNewResult cleared them.
                            callback.onSelected(SelectedItems.getItems());

                        }

                        // 移除自身的后台
                        activity.removeActivityCallback(this);

                    }

                }

        );

        // 拍摄之
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (frontCamera) {
            // Added only when frontCamera is true.
            captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }

        if (Build.VERSION.SDK_INT < 24) {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));

        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        captureIntent.putExtra(MediaStore.EXTRA_LOCAL_ONLY, true);// 只使用本地数据

        // This request code must stay equal to the one checked in the ActivityCallback above.
        activity.startActivityForResult(captureIntent, 3113);

    }

    /**
     * Returns the callback last stored by pick or cropDelayed; capture passes its callback along
     * directly and leaves this unchanged.
     */
    public PickCallback getCallback() {
        return callback;
    }

    // ========== 基础方法 ========== //

    private String arrayToString(String[] array) {

        // For example, null gives {}, an empty array also gives {}, and {"gif","bmp"} gives
        // {gif,bmp}.
        if (array == null) {
            return "{}";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("{");
        for (int i = 0; i < array.length; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(array[i]);
        }
        builder.append("}");
        return builder.toString();

    }

    /**
     * Checked by startAlbum and startCrop; it returns true, so both always proceed.
     */
    public boolean isAvailable() {
        return true;
    }

}
