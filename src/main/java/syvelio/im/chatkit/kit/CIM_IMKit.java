/*
 * Adds the logged-in push id and message handling to the kit: filter calls are passed to the
 * CIM_MessageFilterChain instance, and incoming socket messages go to MessageProcessor, which
 * queues them and runs them through that chain on its own thread.
 */
package syvelio.im.chatkit.kit;

import syvelio.im.chatkit.filters.CIM_MessageFilter;
import syvelio.im.chatkit.filters.CIM_MessageFilterChain;
import syvelio.im.chatkit.kit.services.MessageProcessor;

import org.json.JSONObject;

/**
 * 聊天Kit，管理登录用户、消息过滤器以及消息的排队处理。
 */
public class CIM_IMKit<T> extends CIM_DBKit<T> {

    // 当前登录的用户
    private String loginPushId;

    /**
     * Used by the conversation kit to tag new conversations and to load stored ones for this user.
     */
    public String getLoginPushId() {
        return loginPushId;
    }

    public T setLoginPushId(String loginPushId) {
        this.loginPushId = loginPushId;
        return (T)this;
    }

    /*****************************************
     * 注册消息过滤器
     * @param filter      消息过滤器
     */
    public T registerMessageFilter(CIM_MessageFilter filter) {

        CIM_MessageFilterChain.getInstance().registerFilter(filter);

        return (T)this;

    }

    /*******************************************
     * 移除指定消息过滤器
     * @param filter      消息过滤器
     */
    public T removeFilter(CIM_MessageFilter filter) {
        CIM_MessageFilterChain.getInstance().removeFilter(filter);
        return (T)this;
    }

    /******************************************
     * 移除所有消息过滤器
     */
    public T removeAllFilter() {
        CIM_MessageFilterChain.getInstance().removeAllFilter();
        return (T)this;
    }

    /***********************************************************************************
     * 开启服务线程，对消息进行排队处理
     * @param jsonString      响应的JSONObject的字符串的形式
     */
    public void processSocketMessage(String jsonString){

        // Needs the context set first, since it is used to start the MessageProcessor service.
        MessageProcessor.onNewMessage(getContext(), jsonString);

    }

    /***********************************************************************************
     * 开启服务线程，对消息进行排队处理
     * @param jsonObject      响应的JSONObject
     */
    public void processSocketMessage(JSONObject jsonObject){

        // The object is turned back into a string because the service receives it as an Intent
        // extra and parses it again.
        MessageProcessor.onNewMessage(getContext(), jsonObject.toString());

    }

}
