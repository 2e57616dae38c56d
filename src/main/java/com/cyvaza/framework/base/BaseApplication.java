/*
 * Application base class that sets up app-wide services. A static initializer installs the default
 * pull-to-refresh header used by every SmartRefreshLayout. onMainProcessCreate then runs, in this
 * order: plist manager init, crash reporting, a subclass hook, and enabling the config registry.
 */
package com.cyvaza.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import syvelio.framework.MageApplication;
import syvelio.framework.refresh2.SmartRefreshLayout;
import syvelio.framework.refresh2.api.DefaultRefreshHeaderCreator;
import syvelio.framework.refresh2.api.RefreshHeader;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.mage.config.ConfigRegistry;

import com.cyvaza.framework.R;
import com.cyvaza.framework.presenters.refresh.JY_RefreshHeader2;
import com.cyvaza.plist.manager.PlistManager;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseApplication  extends MageApplication {

    static {
        //启用全局的下拉刷新头部配置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Inflated without a parent, so layout_ attributes on the header's root are
                // ignored; each refresh layout gets its own header view built from its own
                // context.
                View view = LayoutInflater.from(context).inflate(R.layout.refresh_header, null);
                return new JY_RefreshHeader2(view);
            }
        });
    }


    @Override
    public void onMainProcessCreate() {
        PlistManager.getInstance().init();
        //启动bug收集
        initCrashReport();
        // Empty here; a subclass may override it as a hook that runs after crash reporting starts
        // and before the config registry is enabled.
        isMainProcess();
        ConfigRegistry.getInstance().setEnabled(true);

    }

    // 初始化bug收集框架
    private void initCrashReport() {
        CrashReport.initCrashReport(getApplicationContext(), "", false);
    }

    @Override
    public void initLibs() {

    }

    public void isMainProcess() {
    }

}
