package syvelio.mage.media.callbacks;

import syvelio.mage.media.models.MediaElement;

import java.util.ArrayList;

public interface MediaElementCallback {

    void onElementsLoaded(ArrayList<MediaElement> elements);

    void onElementsReset();
}
