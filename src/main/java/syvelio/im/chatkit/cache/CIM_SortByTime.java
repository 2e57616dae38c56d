/*
 * Orders message field sets by ascending time and returns 0 for equal times, so a stable sort such
 * as Collections.sort keeps ties in their existing order.
 */
package syvelio.im.chatkit.cache;

import syvelio.im.chatkit.beans.fields.CIM_ChatFields;

import java.util.Comparator;

/**
 * CIM_SortByTime
 * 作用：
 * 按照时间对消息进行排序
 */
public class CIM_SortByTime implements Comparator<CIM_ChatFields> {

    // 从小排到大
    @Override
    public int compare(CIM_ChatFields o1, CIM_ChatFields o2) {
        if (o1.getTime() > o2.getTime())
            return 1;
        else if (o1.getTime() < o2.getTime())
            return -1;
        else
            return 0;
    }
}
