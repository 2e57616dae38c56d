/*
 * Holds chat message field sets in memory as a paged list of 10 per page, and re-sorts the whole
 * list with the chat kit's message comparator after every add, so positions always follow that
 * comparator's order. Lookups by message ID scan the list in order. get and findObjectPosition
 * share the -1 NO_POSITION convention, so a failed lookup can be passed straight to get and yields
 * null.
 */
package syvelio.im.chatkit.cache;

import android.support.annotation.NonNull;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;
import syvelio.im.chatkit.kit.CIM_ChatKit;
import syvelio.mage.cache.BasePagedList;
import syvelio.mage.config.DisplayOptions;

import java.util.Collections;

/**
 * CIM_ChatFieldsCache
 * 作用：
 * 将DB中的消息字段集加载到内存中，按页缓存，每页10条
 */
public class CIM_ChatFieldsCache extends BasePagedList<CIM_ChatFields, CIM_ChatFieldsCache> {

    // 定义一个没有位置
    public static final int NO_POSITION = -1;

    @Override
    public DisplayOptions setConfig() {
        // 默认每页显示10条数据
        DisplayOptions config = new DisplayOptions();
        config.setSize(10);
        return config;
    }

    /**
     * 功能描述：根据消息ID获取消息字段集
     *
     * @param messageID 消息ID
     * @return 消息
     */
    public CIM_ChatFields findChatFieldsByMessageID(String messageID) {
        // Returns the first match in list order. equals is called on each stored message ID, so a
        // null argument simply finds nothing.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getMessageId().equals(messageID)) {
                return dataList.get(i);
            }
        }
        return null;
    }

    /**
     * 功能描述：通过位置获取一个消息字段集，可以传入一个-1，这样的话就返回空
     *
     * @param index 位置
     * @return 消息字段集
     */
    @Override
    public CIM_ChatFields get(int index) {
        // Guards the superclass lookup so -1 or any index at or past getDataSize() gives null. For
        // example, with 3 entries both get(3) and get(-1) return null.
        if (isValidIndex(index))
            return super.get(index);
        return null;
    }

    /**
     * 功能描述：检测是否合法的index
     *
     * @param index 需要检测的index
     * @return 是否合法
     */
    private boolean isValidIndex(int index) {
        return index >= 0 && index < getDataSize();
    }

    /**
     * 功能描述：根据消息ID查找消息ID的位置
     *
     * @param messageID 消息ID
     * @return 消息ID的位置
     */
    public int findObjectPosition(String messageID) {
        // Same scan as findChatFieldsByMessageID, but it returns the index instead of the object.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getMessageId().equals(messageID)) {
                return i;
            }
        }
        return NO_POSITION;
    }

    @Override
    public CIM_ChatFieldsCache add(@NonNull CIM_ChatFields object) {
        // The list is sorted after each single insert, so one add costs a full sort.
        super.add(object);
        // 在加入对象之后就进行排序
        Collections.sort(getDataList(), CIM_ChatKit.getInstance().getMessageComparator());
        return this;
    }

    @Override
    public CIM_ChatFieldsCache add(int index, @NonNull CIM_ChatFields object) {
        // The requested index only holds until the sort below moves the object to its comparator
        // position.
        super.add(index, object);
        // 在加入对象之后就进行排序
        Collections.sort(getDataList(), CIM_ChatKit.getInstance().getMessageComparator());
        return this;
    }
}
