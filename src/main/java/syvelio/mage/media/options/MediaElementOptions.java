/*
 * Holds settings for picking media elements: a selection type, an element type and flags for
 * multi-select and a camera view. Only the element type has a setter, and it returns the same
 * object so calls can chain.
 */
package syvelio.mage.media.options;

import syvelio.mage.media.types.MediaElementType;

public class MediaElementOptions {

    public @interface SelectionType {
    }

    // 选择类型
    private int selectionType;

    // 媒体元素的类型
    private MediaElementType elementType;

    // 是否开启多选
    private boolean multiSelect;

    // 是否显示相机视图
    private boolean showCamera;

    public int getSelectionType() {
        return selectionType;
    }

    public MediaElementType getElementType() {
        return elementType;
    }

    public MediaElementOptions setElementType(MediaElementType elementType) {
        this.elementType = elementType;
        return this;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

}
