package syvelio.mage.media.providers;

import syvelio.framework.view.media.listeners.ElementListener;
import syvelio.mage.media.callbacks.MediaElementCallback;
import syvelio.mage.media.core.MediaElementManager;
import syvelio.mage.media.helpers.SelectionHelper;
import syvelio.mage.media.models.MediaElement;

import java.util.ArrayList;

/**
 * 当前相册的媒体文件列表与预览监听; 作为MediaElementLoader的回调接收加载好的列表
 */
public class ElementProvider implements MediaElementCallback {

    private static ElementProvider instance;

    private ArrayList<MediaElement> elements = new ArrayList<>();

    private ElementListener previewListener;

    public static synchronized ElementProvider getInstance() {
        if (instance == null)
            instance = new ElementProvider();
        return instance;
    }

    public ElementProvider setPreviewListener(ElementListener previewListener) {
        this.previewListener = previewListener;
        return this;
    }

    @Override
    public void onElementsLoaded(ArrayList<MediaElement> elements) {
        this.elements = elements;
    }

    @Override
    public void onElementsReset() {
        elements = new ArrayList<>();
    }

    public MediaElement get(int position) {
        return elements.get(position);
    }

    public int getDataSize() {
        return elements.size();
    }

    public void toggleElement(MediaElement element) {
        SelectionHelper.getInstance().toggle(element, MediaElementManager.getInstance().getSettings().isMultiSelect());
    }

    public void previewElement(MediaElement element) {
        if (previewListener != null)
            previewListener.onElementSelected(element);
    }
}
