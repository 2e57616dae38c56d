/*
 * Application base class that runs the framework's startup in each process. It publishes itself as
 * the static appContext, initialises the Mage singleton, and then calls the subclass's initLibs.
 * It calls onMainProcessCreate only when the current process is judged to be the main one. Because
 * initLibs runs in every process of the app, work that must happen once belongs in
 * onMainProcessCreate.
 */
package syvelio.framework;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import syvelio.mage.Mage;
import syvelio.mage.utils.PathUtils;

/**
 * 这是一个Application的基类封装，主要用来处理Application中一些固定的操作，<br/>
 * 例如，程序启动后需要同时初始化Mage及一些必须要初始的第三方库，<br/>
 * 开发者需要实现initLibs抽象方法，配置自己程序的信息。<br/>
 */
public abstract class MageApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before Mage and both hooks run, so initLibs and onMainProcessCreate can already
        // read appContext.
        appContext = this;

        // 初始化Mage
        Mage.getInstance().init(this);

        // 让开发者去初始化各种库
        initLibs();

        // 如果这个程序在主进程的话
        if (isMainProcess()) {

            // 让开发者去进行主进程初始化
            onMainProcessCreate();
        }


    }

    /**
     * 获取程序上下文
     */
    public static Context appContext;

    // ================================================================================================
    //
    //   进程信息
    //
    // ================================================================================================

    /**
     * 判断当前application是否运行在主进程中的<br/>
     * 进程名为空或获取失败时视为主进程<br/>
     */
    private boolean isMainProcess() {

        try {

            // Looks up this process's name by its pid; an empty result or any exception during the
            // lookup makes the method answer true.
            String processName = this.getProcessName(this, android.os.Process.myPid());

            if (PathUtils.isEmpty(processName)) return true;

            // The main process carries exactly the package name, compared case-insensitively; a
            // name with a suffix such as ":push" after the package differs and yields false.
            if (this.getPackageName().equalsIgnoreCase(processName)) {
                return true;
            }

            return false;

        } catch (Exception e) {
            return true;
        }

    }

    private String getProcessName(Context cxt, int pid) {

        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);

        // Scans the app's running processes and returns the first whose pid matches, or "" when
        // none does.
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {

            if (procInfo.pid == pid)
                return procInfo.processName;
        }

        return "";
    }

    // ================================================================================================
    //
    //   初始化操作
    //
    // ================================================================================================

    /**
     * 初始化各种库，有些库通常需要在Application中就绑定好配置<br>
     */
    public abstract void initLibs();

    /**
     * 在确保自己的Application是主进程调用的情况下的初始化<br>
     */
    public abstract void onMainProcessCreate();


}
