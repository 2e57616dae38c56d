/*
 * Abstract base activity for chat screens. onCreate builds the data loader through the subclass's
 * createPresenter, while initViews, initData and the other abstract hooks are left for subclasses
 * to call.
 */
package com.syvelio.ui.chatkit.basekit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.cache.BasePagedList;

import com.syvelio.ui.chatkit.host.AudioHost;

/**
 * ChatKit框架的基类
 */
public abstract class ChatUiKit<T> extends MageActivity implements AudioHost {

    // ---------- 私有属性 ----------

    private BasePagedList presenter;

    // ---------- 生命周期 ----------

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the base activity's own creation work is done before the
        // subclass builds its loader.
        presenter = createPresenter();
    }

    // ---------- 功能性生命周期 ----------

    /** 初始化界面UI */
    public abstract void initViews();

    /** 获取消息列表的adapter */
    public abstract RecyclerView.Adapter getMessageAdapter();

    /** 创建数据加载器 */
    public abstract BasePagedList createPresenter();

    /** 初始化数据 */
    public abstract void initData();

    /** 关闭输入法键盘界面 */
    public abstract void closeInputPanel();

}
