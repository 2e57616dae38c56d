package syvelio.mage.media.options;

public class MediaAlbumOptions {

    // 是否显示"全部"相册
    private boolean showAllAlbum;

    // "全部"相册的名称
    private String allAlbumName;

    public boolean isShowAllAlbum() {
        return showAllAlbum;
    }

    public String getAllAlbumName() {
        return allAlbumName;
    }
}
