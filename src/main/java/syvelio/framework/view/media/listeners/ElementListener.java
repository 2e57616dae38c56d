/*
 * Callback interface notified with the media element a user selected.
 */
package syvelio.framework.view.media.listeners;

import syvelio.mage.media.models.MediaElement;

/**
 * 多媒体文件选取监听
 */
public interface ElementListener {
    void onElementSelected(MediaElement image);
}
