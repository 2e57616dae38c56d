/*
 * Plain data for one album row built by AlbumLoader: the display name, the image count from the
 * grouped query, the cover path, the folder and the MediaStore bucket id.
 */
package com.syvelio.ui.image.model;

/**
 * 每一个文件夹相册的数据模型
 * <p>
 * 包含相册的基本属性
 */
public class ImageBucket {

    private String name;// 相册的名字
    private int count;// 相册中图片的数量
    /**
     * AlbumLoader sets this to 0 for every bucket it builds.
     */
    private int selectedIndex = 0;// 相册在相册列表中被选中的位置
    /**
     * Taken from the DATA column of the grouped row, so it holds a full image file path, not a
     * folder.
     */
    private String path;// 相册封面图片的路径。
    private String folder;// 相册所在的目录

    /**
     * The lookup key for BucketManager.findBucketById; it stays 0 until set.
     */
    private int bucketId = 0;// 相册的Id，MediaStore.

    /**
     * 返回相册的名字
     */
    public String getName() {
        return name;
    }

    /**
     * 设置相册的名字
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 返回相册中图片的数量
     */
    public int getCount() {
        return count;
    }

    /**
     * 设置相册中图片的数量
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 返回相册在相册列表中被选中的位置
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 设置相册在相册列表中被选中的位置
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 返回相册封面图片的路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 设置相册封面图片的路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 设置相册所在目录
     */
    public void setFolder(String folder) {
        this.folder = folder;
    }


    public int getBucketId() {
        return bucketId;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

}
