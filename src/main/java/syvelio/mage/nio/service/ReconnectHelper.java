/*
 * Watches connectivity broadcasts for a registered NioSocketService and asks it to reconnect after
 * a delay, at most maxRetryTimes times in a row. A reconnect is considered on each network change
 * and on each onDisconnected call. The counter goes back to zero when no network is available or
 * when resetRetryCount is called, and only then can retries start again after the limit.
 */
package syvelio.mage.nio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import syvelio.mage.utils.NetworkUtils;
import syvelio.mage.nio.log.NioLogger;

public class ReconnectHelper
{

    /**
     * 记录当前服务
     */
    private NioSocketService service;

    /**
     * 重连的时间间隔，默认为2秒
     */
    public int reconnectInterval = 2000;

    /**
     * 已经注册好Receiver
     */
    private boolean registered = false;

    /**
     * 当第一次开启该Receiver广播的时候，本次不作任何处理，立即抛弃，等待下次广播再处理
     */
    private boolean ignoreNextBroadcast = true;

    /**
     * 最多重试次数，超过之后，就放弃
     */
    private int maxRetryTimes = 3;

    /**
     * 重试记数器
     * 当maxRetryTimes和retryCount相等的时候，即视为最终重连失败
     */
    private int retryCount = 0;

    /**
     * Handler，为了启动Runnable
     */
    private Handler handler = new Handler();

    /**
     * 执行断后重连函数
     */
    private Runnable reconnectRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Runs on the looper of the thread that built this helper, since the Handler is
            // created without one. A null service means the helper was unregistered in the
            // meantime.
            if (service != null)
                service.connect();
        }
    };

    /**
     * 网络变更后会触发的广播接收器
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null || TextUtils.isEmpty(intent.getAction()))
                return;

            // 网络状态变更广播
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {

                NioLogger.log("NioReconnectHelper.onReceiveBroadcast(CONNECTIVITY_ACTION)");

                // Registering for CONNECTIVITY_ACTION delivers the current sticky broadcast at
                // once, and that first one is skipped. The flag is set again on each register, so
                // this happens once per registration.
                if (ignoreNextBroadcast)
                {
                    ignoreNextBroadcast = false;
                    return;
                }

                checkNeedReconnect();
            }
        }
    };

    /**
     * 注册一个断网重连
     *
     * @param service 需要重连的服务
     */
    public synchronized void register(@NonNull NioSocketService service)
    {
        // A second register call is ignored, even with a different service, until unregister.
        if (registered)
            return;

        // 更改注册标示
        registered = true;
        ignoreNextBroadcast = true;

        // 记录对象
        this.service = service;

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        service.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * 注销本对象
     */
    public synchronized void unregister()
    {
        if (!registered)
            return;

        service.unregisterReceiver(connectivityReceiver);
        registered = false;
        // A scheduled reconnect is not removed here; if it fires later it finds service null and
        // does nothing.
        service = null;
    }

    /**
     * 设置下次连接的闹铃
     */
    private synchronized void checkNeedReconnect()
    {

        NioLogger.log("NioReconnectHelper.checkNeedReconnect()");

        if (handler == null)
            return;

        // 如果没注册，那么任何操作都是无效的，直接移除任务
        if (!isRegistered())
        {
            // Drops any scheduled reconnect once the helper is unregistered.
            handler.removeCallbacks(reconnectRunnable);
            return;
        }

        // 判断是否有可用网络
        if (NetworkUtils.isNetworkAvailable(service))
        {
            // With maxRetryTimes 3, calls one to three each schedule a reconnect after
            // reconnectInterval, 2000 ms by default. The fourth call returns here and nothing is
            // scheduled until the count is reset.
            if (retryCount == maxRetryTimes)
            {
                NioLogger.log("NioReconnectHelper.checkNeedReconnect: on max retry!");
                return;
            }

            // Each call removes the earlier reconnect first, so quick successive checks leave one
            // pending reconnect and restart its delay. Without network the else branch resets the
            // counter, so a returning network starts a fresh series.
            retryCount++;

            NioLogger.log("NioReconnectHelper.checkNeedReconnect: currentRetryTime = " + retryCount);

            // 首先移除之前的重连任务
            handler.removeCallbacks(reconnectRunnable);
            // 设置新的任务
            handler.postDelayed(reconnectRunnable, reconnectInterval);
        }
        else
            retryCount = 0;
    }

    public boolean isRegistered()
    {
        return registered;
    }

    public void onDisconnected()
    {
        // 通知帮助器，当前已经断开连接
        NioLogger.log("NioReconnectHelper.onDisconnected()");
        // Goes through the same limits as a network change, so each disconnect uses up one retry.
        checkNeedReconnect();
    }

    public void resetRetryCount()
    {
        // Lets a new series of retries start after the limit was reached.
        retryCount = 0;
    }

}
