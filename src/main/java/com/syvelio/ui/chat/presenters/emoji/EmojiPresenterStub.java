package com.syvelio.ui.chat.presenters.emoji;

/**
 * 聊天页面提供给BaseChatPresenter的Emoji部件
 */
public interface EmojiPresenterStub
{
}
