package syvelio.mage.media.models;

/**
 * 一个媒体文件(图片或视频)及其选中序号
 */
public class MediaElement {

    private long id;

    private String bucketId;

    private String path;

    private String mimeType;

    // 视频时长，单位毫秒
    private long duration;

    // 选中序号，从1开始，0表示未选中
    private int selectedIndex;

    public MediaElement(long id, String bucketId, String path, String mimeType, long duration) {
        this.id = id;
        this.bucketId = bucketId;
        this.path = path;
        this.mimeType = mimeType;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    public boolean isSelectable() {
        return path != null;
    }

    public boolean isSelected() {
        return selectedIndex > 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getCheckedNum() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
