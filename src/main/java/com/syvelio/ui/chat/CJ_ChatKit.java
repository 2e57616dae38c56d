/*
 * Base chat activity that, on creation, sets the subclass layout and then creates the subclass
 * presenter and runs its initPresenters.
 */
package com.syvelio.ui.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;

import syvelio.framework.activity.MageActivity;
import com.syvelio.ui.chat.base.BaseChatPresenter;
import com.syvelio.ui.chat.view.ChatView;

/**
 * 聊天界面基类, 创建时加载布局并初始化Presenter。
 */
public abstract class CJ_ChatKit extends MageActivity implements ChatView
{
    private BaseChatPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is set before the presenter exists, so it is already in place when
        // initPresenters runs.
        setContentView(getLayoutId());

        presenter = createPresenter();
        // initPresenters calls view.init(), so createPresenter must return a presenter whose view
        // field is already set.
        presenter.initPresenters();
    }

    /**
     * 获取当前Presenter
     *
     * @return 返回当前Presenter
     */
    public BaseChatPresenter getPresenter()
    {
        return presenter;
    }

    /**
     * ChatView要求返回聊天页面本身
     */
    @Override
    public CJ_ChatKit getActivity()
    {
        return this;
    }

    public abstract void onDataReceived(Object data);

    public abstract int getLayoutId();

    public abstract BaseChatPresenter createPresenter();

}
