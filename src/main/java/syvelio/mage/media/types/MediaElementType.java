package syvelio.mage.media.types;

/**
 * 一个相册(bucket)：编号、名称、封面、媒体文件数，以及它包含的媒体类型值(0表示图片和视频)
 */
public class MediaElementType {

    // 相册编号(bucket_id)，"-1" 为全部相册
    private String id;

    private String displayName;

    private String coverPath;

    private int elementsCount;

    // MediaStore.Files.FileColumns.MEDIA_TYPE_xxx，0表示不限
    private int value;

    public MediaElementType(String id, String displayName, String coverPath, int elementsCount, int value) {
        this.id = id;
        this.displayName = displayName;
        this.coverPath = coverPath;
        this.elementsCount = elementsCount;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getElementsCount() {
        return elementsCount;
    }

    public int getValue() {
        return value;
    }
}
