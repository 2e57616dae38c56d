/*
 * Holds the settings every kit layer builds on: the application context, the chat background color
 * and the Activity class used as the chat page. The setters return the object cast to T, so a
 * subclass that passes itself as T, as CIM_ChatKit does, can chain its calls.
 */
package syvelio.im.chatkit.kit;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;

import syvelio.mage.exceptions.MageRuntimeException;

/**
 * 最底层的kit，保存上下文、聊天背景颜色与聊天模版
 */
public class CIM_BaseKit<T> {

    // 上下文
    private Context context;

    // 会话模版的类对象
    private Class templateImpl;

    // 会话的背景颜色，默认是浅灰色
    private int defaultChatBackgroundColor = Color.parseColor("#ebebeb");

    /**
     * Null until setContext runs; setContext stores the application context taken from its
     * argument, not the argument itself.
     */
    public Context getContext() {
        return context;
    }

    /*************************************************************************
     * 对类的上下文进行初始化的操作
     * @param context      上下文
     */
    public void setContext(Context context) {

        // 设置该类的上下文对象
        this.context = context.getApplicationContext();

    }

    public int getDefaultChatBackgroundColor() {
        return defaultChatBackgroundColor;
    }

    public T setDefaultChatBackgroundColor(@ColorInt int defaultChatBackgroundColor) {
        this.defaultChatBackgroundColor = defaultChatBackgroundColor;
        return (T)this;
    }

    public Class getTemplateImpl() {

        // Throws instead of returning null, so opening a chat fails at once when no template class
        // was set.
        if( templateImpl == null )
            throw new MageRuntimeException("请通过setTemplateImpl()去设置聊天模版。");

        return templateImpl;

    }

    public T setTemplateImpl(Class templateImpl) {

        this.templateImpl = templateImpl;
        return (T)this;

    }

}
