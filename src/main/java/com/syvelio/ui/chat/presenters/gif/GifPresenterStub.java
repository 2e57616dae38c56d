package com.syvelio.ui.chat.presenters.gif;

/**
 * 聊天页面提供给BaseChatPresenter的GIF部件
 */
public interface GifPresenterStub
{
}
