/*
 * Data for one image: its path and MediaStore id from the cursor, its decoded bounds, a selection
 * flag, and its validity with an error text. ImageLoader.validate fills in the width and height.
 */
package com.syvelio.ui.image.model;

/**
 * 每个图片的数据模型
 */
public class ImageItem {

    private String path = "";// 图片在文件系统中的路径
    private String id = "";// The database id of this item
    /**
     * Filled from the decoded bounds; it is -1 when the file could not be decoded.
     */
    private int width = 0;// 图片的宽度
    private int height = 0;// 图片的高度
    private boolean selected = false;// 当前Item是否被选中
    /**
     * Starts true; only setError changes it, and only to false.
     */
    private boolean valid = true;// 这个图片是否可以被选中
    private String error;// 不能被选中的话，给出失败提示语

    /**
     * 设置图片ID
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 返回图片宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 设置图片宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 返回图片高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 设置图片高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 获取当前Item是否被选中
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置是否被选中的属性
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 返回在文件系统中的路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 设置在文件系统中的路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 设置图片不能被选中的原因
     */
    public void setError(String error) {
        // Setting an error always marks the item invalid, even when the error text is null.
        this.valid = false;
        this.error = error;
    }


    public boolean isValid() {
        return valid;
    }

    public String getError() {
        return error;
    }
}
