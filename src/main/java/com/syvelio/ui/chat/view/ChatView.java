/*
 * The contract the chat activity fulfils for its presenter. initPresenters calls init and then
 * takes the selection, Emoji and GIF stubs from these getters, while getActivity returns the chat
 * activity itself.
 */
package com.syvelio.ui.chat.view;

import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.presenters.base.ExpressionSelectStub;
import com.syvelio.ui.chat.presenters.emoji.EmojiPresenterStub;
import com.syvelio.ui.chat.presenters.gif.GifPresenterStub;

public interface ChatView
{
    /**
     * 获取Activity
     */
    CJ_ChatKit getActivity();

    /**
     * 获取ExpressionSelectStub
     */
    ExpressionSelectStub getExpressionSelectStub();

    /**
     * 获取EmojiPresenterStub
     */
    EmojiPresenterStub getEmojiPresenterStub();

    /**
     * 获取GifPresenterStub
     */
    GifPresenterStub getGifPresenterStub();

    /**
     * 初始化
     */
    void init();

    void notifyNewMessage(String text, long durationSecond);
}
