package syvelio.mage.media.core;

import syvelio.mage.media.models.MediaElement;
import syvelio.mage.media.providers.ElementProvider;

/**
 * 媒体文件列表的选中与预览入口
 */
public class MediaElementManager {

    private static MediaElementManager instance;

    public static synchronized MediaElementManager getInstance() {
        if (instance == null)
            instance = new MediaElementManager();
        return instance;
    }

    public MediaSettings getSettings() {
        return MageMedia.getInstance().getSettings();
    }

    /**
     * 按列表位置选中或取消选中
     */
    public void toggleCheck(int position) {
        if (position < 0 || position >= ElementProvider.getInstance().getDataSize())
            return;
        ElementProvider.getInstance().toggleElement(ElementProvider.getInstance().get(position));
    }

    public void previewElement(MediaElement element) {
        ElementProvider.getInstance().previewElement(element);
    }
}
