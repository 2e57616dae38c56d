package syvelio.im.chatkit.filters;

import org.json.JSONObject;

/**
 * 消息过滤器：判断自己能否处理一条推送消息，处理它，再处理处理结果。
 * @param <T> 处理结果的类型
 */
public interface CIM_MessageFilter<T> {

    /**
     * 是否由这个过滤器处理该消息
     */
    boolean canProcess(JSONObject msgObj);

    /**
     * 处理消息（在消息处理线程中执行），返回处理结果，可以为null
     */
    Object process(JSONObject msgObj);

    /**
     * 收到process的返回值
     */
    void onProcessCompleted(T result);

}
