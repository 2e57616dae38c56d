package syvelio.mage.media.providers;

import syvelio.framework.view.media.listeners.AlbumListener;
import syvelio.mage.media.types.MediaElementType;

/**
 * 相册选择的监听持有者
 */
public class AlbumProvider {

    private static AlbumProvider instance;

    private AlbumListener albumListener;

    public static synchronized AlbumProvider getInstance() {
        if (instance == null)
            instance = new AlbumProvider();
        return instance;
    }

    public AlbumProvider setAlbumSelectedListener(AlbumListener albumListener) {
        this.albumListener = albumListener;
        return this;
    }

    public void selectAlbum(MediaElementType album) {
        if (albumListener != null)
            albumListener.onAlbumSelected(album);
    }
}
