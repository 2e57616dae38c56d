package syvelio.im.chatkit.filters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 消息过滤链：按注册顺序把消息交给第一个能处理它的过滤器。
 */
public class CIM_MessageFilterChain {

    private static CIM_MessageFilterChain self;

    // 注册在主线程，遍历在消息处理线程
    private List<CIM_MessageFilter> filters = new CopyOnWriteArrayList<>();

    private CIM_MessageFilterChain() {
    }

    public static synchronized CIM_MessageFilterChain getInstance() {
        if (self == null)
            self = new CIM_MessageFilterChain();
        return self;
    }

    public void registerFilter(CIM_MessageFilter filter) {
        if (filter != null && !filters.contains(filter))
            filters.add(filter);
    }

    public void removeFilter(CIM_MessageFilter filter) {
        filters.remove(filter);
    }

    public void removeAllFilter() {
        filters.clear();
    }

    /**
     * 处理一条消息：第一个canProcess为true的过滤器处理它，其余过滤器不再处理。
     * 过滤器抛出的异常只打印，不影响后面的消息。
     * @return 是否有过滤器处理了这条消息
     */
    public boolean process(JSONObject msgObj) {
        if (msgObj == null)
            return false;

        for (CIM_MessageFilter filter : filters) {
            try {
                if (!filter.canProcess(msgObj))
                    continue;
                filter.onProcessCompleted(filter.process(msgObj));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

}
