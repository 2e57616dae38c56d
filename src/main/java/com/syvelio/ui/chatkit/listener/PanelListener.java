package com.syvelio.ui.chatkit.listener;

/**
 * 面板事件监听器
 */
public interface PanelListener {

    /** 当面板中有Item刚被点击 */
    public void onPanelSelected(String text);

    /** 当面板被打开时 */
    public void onPanelOpened();

}
