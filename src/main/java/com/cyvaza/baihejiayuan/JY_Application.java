/*
 * Application entry that scales the display to a 375-unit design width before base setup runs,
 * then, in the main process, turns debug mode on and logging off.
 */
package com.cyvaza.baihejiayuan;

import com.cyvaza.framework.FrameworkConfig;
import com.cyvaza.framework.base.BaseApplication;
import com.cyvaza.framework.util.DisplayAdapter;

public class JY_Application extends BaseApplication {

    @Override
    public void onCreate() {

        // 初始化基础大小
        DisplayAdapter.init(this, 375.0F);

        super.onCreate();
    }

    @Override
    public void isMainProcess() {
        super.isMainProcess();

        FrameworkConfig.debugEnabled = true;

        FrameworkConfig.logEnabled = false;

    }
}
