/*
 * Base presenter for the chat screen, holding the ChatView and the listeners that receive
 * expression picks. initPresenters runs in a fixed order: the view initializes, the three stubs
 * the view supplies are passed to the subclass setters, and only then does initViews run.
 * addExpressionItem and showExpressionClassify only forward to the public listener fields, which
 * other code must assign first.
 */
package com.syvelio.ui.chat.base;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.expression.classify.input.InputExpressionItem;
import com.syvelio.ui.chat.presenters.base.ExpressionSelectListener;
import com.syvelio.ui.chat.presenters.base.ExpressionSelectStub;
import com.syvelio.ui.chat.presenters.emoji.EmojiPresenterStub;
import com.syvelio.ui.chat.presenters.expression.ExpressionPresenter;
import com.syvelio.ui.chat.presenters.gif.GifPresenterStub;
import com.syvelio.ui.chat.view.ChatView;

public abstract class BaseChatPresenter
{
    /**
     * Must be set before initPresenters, which dereferences it at once.
     */
    public ChatView view;

    public ExpressionSelectListener expressionSelectListener;

    public ExpressionPresenter expressionClassifyPresenter;

    /**
     * 获取View
     */
    public ChatView getView()
    {
        return view;
    }

    /**
     * 初始化Presenters
     */
    public void initPresenters()
    {
        // 初始化View
        view.init();

        // 设置表情选择
        setExpressionSelectStub(view.getExpressionSelectStub());

        // 设置Emoji
        setEmojiPresenterStub(view.getEmojiPresenterStub());

        // 设置GIF
        setGifPresenterStub(view.getGifPresenterStub());

        // 初始化子View
        initViews();
    }

    /**
     * 设置表情选择Presenter
     */
    public abstract void setExpressionSelectStub(ExpressionSelectStub selectStub);

    /**
     * 设置Emoji Presenter
     */
    public abstract void setEmojiPresenterStub(EmojiPresenterStub emojiStub);

    /**
     * 设置GIF Presenter
     */
    public abstract void setGifPresenterStub(GifPresenterStub gifStub);

    /**
     * 初始化View
     */
    public abstract void initViews();

    /**
     * 添加表情
     */
    public void addExpressionItem(InputExpressionItem item)
    {
        // Throws NullPointerException if expressionSelectListener was never assigned.
        expressionSelectListener.onExpressionSelected(item);
    }

    /**
     * 展示表情分类
     */
    public void showExpressionClassify(ExpressionClassify classify)
    {
        // Throws NullPointerException if expressionClassifyPresenter was never assigned.
        expressionClassifyPresenter.onClassifySelected(classify);
    }

}
