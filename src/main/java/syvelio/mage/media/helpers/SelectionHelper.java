package syvelio.mage.media.helpers;

import syvelio.mage.media.models.MediaElement;

import java.util.ArrayList;

/**
 * 已选中的媒体文件，按选中顺序编号
 */
public class SelectionHelper {

    private static SelectionHelper instance;

    private ArrayList<MediaElement> selected = new ArrayList<>();

    public static synchronized SelectionHelper getInstance() {
        if (instance == null)
            instance = new SelectionHelper();
        return instance;
    }

    public ArrayList<MediaElement> getSelectedElements() {
        return selected;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * 某个相册中被选中的数量
     */
    public int getSelectedCount(String bucketId) {
        int count = 0;
        for (MediaElement element : selected) {
            if (bucketId == null || "-1".equals(bucketId) || bucketId.equals(element.getBucketId()))
                count++;
        }
        return count;
    }

    /**
     * 选中或取消选中；单选时先清空已选
     */
    public void toggle(MediaElement element, boolean multiSelect) {
        if (element.isSelected()) {
            selected.remove(element);
            element.setSelectedIndex(0);
        } else {
            if (!multiSelect) {
                for (MediaElement old : selected)
                    old.setSelectedIndex(0);
                selected.clear();
            }
            selected.add(element);
        }
        for (int i = 0; i < selected.size(); i++)
            selected.get(i).setSelectedIndex(i + 1);
    }
}
