package syvelio.mage.media.core;

import syvelio.mage.media.providers.AlbumProvider;
import syvelio.mage.media.types.MediaElementType;

/**
 * 相册功能入口
 */
public class MageMedia {

    private static MageMedia instance;

    private MediaSettings settings = new MediaSettings();

    public static synchronized MageMedia getInstance() {
        if (instance == null)
            instance = new MageMedia();
        return instance;
    }

    public MediaSettings getSettings() {
        return settings;
    }

    public void selectAlbum(MediaElementType album) {
        AlbumProvider.getInstance().selectAlbum(album);
    }
}
