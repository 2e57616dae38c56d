/*
 * Callback interface notified with the album a user selected.
 */
package syvelio.framework.view.media.listeners;

import syvelio.mage.media.types.MediaElementType;

/**
 * 相册选取监听器
 */
public interface AlbumListener {
    void onAlbumSelected(MediaElementType album);
}
