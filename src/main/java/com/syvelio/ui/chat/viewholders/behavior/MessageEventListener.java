/*
 * Click and long-click callbacks that the text, image, voice and failed holder interfaces extend.
 */
package com.syvelio.ui.chat.viewholders.behavior;

public interface MessageEventListener
{
    // 当消息被点击的时候调用这里
    void onMessageClicked();

    // 当消息被长按的时候调用这里
    void onMessageLongClicked();
}
