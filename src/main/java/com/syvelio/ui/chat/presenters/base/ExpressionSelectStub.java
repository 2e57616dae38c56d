package com.syvelio.ui.chat.presenters.base;

/**
 * 聊天页面提供给BaseChatPresenter的表情选择部件
 */
public interface ExpressionSelectStub
{
}
