package com.cyvaza.launch.welcome;

import com.cyvaza.framework.advert.bean.Advertisement;
import com.cyvaza.framework.base.LoadingView;
import com.cyvaza.framework.userlocation.UserLocationInfo;

/**
 * 欢迎页view
 */

public interface WelcomeView extends LoadingView {
    /**
     * 显示对话框
     *
     * @param force   强制
     * @param content 内容
     */
    void showDialog(boolean force, String content);

    /**
     * 展示更新
     */
    void showUpdate(UserLocationInfo info);

    /**
     * 开始下一步
     */
    void navigateNext();

    /**
     * 显示广告
     */
    void showAdvertisement(Advertisement advertisement);

}
