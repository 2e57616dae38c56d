package syvelio.mage.media.core;

import android.graphics.Color;

/**
 * 相册与媒体文件列表的显示设置
 */
public class MediaSettings {

    private int albumNameColor = Color.parseColor("#333333");

    private String elementsCountFormat = "%d";

    private int elementsCountColor = Color.parseColor("#999999");

    private String selectedCountFormat = "已选%d";

    private int selectedCountColor = Color.parseColor("#FF5A5F");

    private boolean multiSelect = true;

    private boolean clickToPreview = true;

    public int getAlbumNameColor() {
        return albumNameColor;
    }

    public String getElementsCountFormat() {
        return elementsCountFormat;
    }

    public int getElementsCountColor() {
        return elementsCountColor;
    }

    public String getSelectedCountFormat() {
        return selectedCountFormat;
    }

    public int getSelectedCountColor() {
        return selectedCountColor;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isClickToPreview() {
        return clickToPreview;
    }
}
