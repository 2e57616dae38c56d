package syvelio.mage.media.callbacks;

import syvelio.mage.media.types.MediaElementType;

import java.util.ArrayList;

public interface MediaAlbumCallback {

    void onAlbumsLoaded(ArrayList<MediaElementType> albums);

    void onAlbumsReset();
}
