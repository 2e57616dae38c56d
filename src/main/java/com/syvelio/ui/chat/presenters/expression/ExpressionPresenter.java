package com.syvelio.ui.chat.presenters.expression;

import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.base.BaseChatPresenter;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

/**
 * 表情面板的Presenter基类，挂在聊天页面的BaseChatPresenter上
 */
public abstract class ExpressionPresenter
{
    private BaseChatPresenter chatContext;

    public void setChatContext(BaseChatPresenter chatContext)
    {
        this.chatContext = chatContext;
    }

    /**
     * 聊天页面的Presenter
     */
    public BaseChatPresenter getChatContext()
    {
        return chatContext;
    }

    /**
     * 聊天页面
     */
    public CJ_ChatKit getChatKit()
    {
        return chatContext.getView().getActivity();
    }

    /**
     * 某个表情分类被选中
     */
    public abstract void onClassifySelected(ExpressionClassify classify);
}
