package com.cyvaza.framework.interceptor.action;

import com.cyvaza.framework.interceptor.beans.JY_ButtonInfo;

/**
 * 功能说明: 按钮点击回调
 */
public interface ButtonClickListener {

    /**
     * 按钮点击
     *
     * @param buttonInfo 按钮数据
     */
    void onButtonClick(JY_ButtonInfo buttonInfo);
}
