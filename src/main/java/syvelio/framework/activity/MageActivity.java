/*
 * Activity that relays its own lifecycle and result events to objects registered at run time. Each
 * override first lets the superclass run, then hands the event to one of two managers: a
 * LifecycleManager for resume, pause, stop and destroy, and a CallbackManager for activity results
 * and configuration changes. Listeners and callbacks can be added, or removed by object or by
 * name, at any point in the activity's life. On destroy the callback list is emptied after the
 * final lifecycle dispatch.
 */
package syvelio.framework.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

import syvelio.framework.activity.callback.ActivityCallback;
import syvelio.framework.activity.callback.CallbackManager;
import syvelio.framework.lifecycle.LifecycleListener;
import syvelio.framework.lifecycle.LifecycleManager;

/**
 * 功能：Activity的通用基类，这个类提供给开发者一些常用的功能
 *
 * 1、Home按键监听与退出
 * 2、运行时权限申请方法封装
 * 3、Broadcast与Local Broadcast的封装
 * 4、常用信息显示方式集合
 * 功能：
 * 1、Activity生命周期监听
 * 2、Activity onResult与onConfigurationChanged监听
 */
public class MageActivity extends MageHomeKeyListenerActivity
{

    // Activity的生命周期回调管理器
    private LifecycleManager lifecycleManager = new LifecycleManager();

    // 其他Activity回调管理器
    private CallbackManager callbackManager = new CallbackManager();


    /**
     * Listeners are told after super.onResume() returns, so the framework and every superclass
     * have already handled the resume.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        lifecycleManager.dispatchResume();
    }

    /**
     * Same order as onResume: the framework and superclasses handle the pause before listeners
     * hear of it.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        lifecycleManager.dispatchPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        lifecycleManager.dispatchStop();
    }

    @Override
    protected void onDestroy()
    {
        // super.onDestroy() runs first, and in MageCommunicationActivity it unregisters both
        // broadcast receivers before any listener or callback is told.
        super.onDestroy();
        lifecycleManager.dispatchDestroy();
        // Emptying the list after the last dispatch drops this activity's references to every
        // registered callback.
        callbackManager.clear();
    }

    /**
     * 添加Activity生命周期监听类
     *
     * @param listener
     */
    public void addLifecycleListener(@NonNull LifecycleListener listener)
    {
        lifecycleManager.addListener(listener);
    }


    /**
     * 删除Activity生命周期监听类
     *
     * @param listener
     */
    public void removeLifecycleListener(@NonNull LifecycleListener listener)
    {
        lifecycleManager.removeListener(listener);
    }

    /**
     * 删除Activity生命周期监听类，按类名删
     *
     * @param listenerName
     */
    public void removeLifecycleListener(@NonNull String listenerName)
    {
        lifecycleManager.removeListenerByName(listenerName);
    }

    /**
     * 添加其他Activity回调
     *
     * @param callback
     */
    public void addActivityCallback(ActivityCallback callback)
    {
        // The same object can be added twice and will then receive each event twice.
        this.callbackManager.addCallback(callback);
    }

    /**
     * 移除Activity回调
     *
     * @param callback
     */
    public void removeActivityCallback(ActivityCallback callback)
    {
        // Only the first registered occurrence of this object is removed, because CallbackManager
        // uses List.remove.
        this.callbackManager.removeCallback(callback);
    }

    /**
     * 移除Activity回调
     *
     * @param callbackName 移除回调类名称
     */
    public void removeActivityCallback(String callbackName)
    {
        // Every callback whose getCallbackName() equals this string is removed, not just the
        // first; a null name throws inside CallbackManager.
        this.callbackManager.removeCallbackByName(callbackName);
    }

    /**************************************************************************************************
     * 结果回调
     **************************************************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every registered callback receives every result, whatever the request code, so each
        // callback must check requestCode itself.
        callbackManager.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // This is only called when the activity handles configuration changes itself; otherwise
        // the system recreates the activity and callbacks never see the change.
        callbackManager.dispatchConfigurationChanged(newConfig);
    }
}
