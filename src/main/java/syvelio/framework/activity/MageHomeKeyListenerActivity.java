/*
 * Detects presses of the Home and recent-apps keys by listening for the system's
 * close-system-dialogs broadcast and reading its "reason" extra. It then calls one of two empty
 * hooks that subclasses override. Watching is opt-in: startWatchHomeKey registers a fresh receiver
 * and sets a flag, and stopWatchHomeKey unregisters it and clears the flag.
 */
package syvelio.framework.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Home键以及最近任务键监听基类
 */
public class MageHomeKeyListenerActivity extends MageCommunicationActivity
{

    /**
     * 功能：监听Home键回调
     */
    class HomeKeyReceiver extends BroadcastReceiver
    {
        /**
         * 按键的系统键值
         */
        final String reasonKey = "reason";

        /**
         * Power键的键值
         */
        final String globalActionsKey = "globalactions";

        /**
         * 最近任务键的键值
         */
        final String recentAppsKey = "recentapps";

        /**
         * Home键的键值
         */
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // This is the only action in the receiver's filter; the "reason" extra tells which
            // event closed the system dialogs, and any other reason, or a missing one, is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                // 获取受到的信息的键值
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null)
                {
                    // 如果点击的是Home键
                    if (reason.equals(homeKeyValue))
                    {
                        onHomePressed();
                    }
                    // 如果点击的是有最近任务键
                    else if (reason.equals(recentAppsKey))
                    {
                        onHomeLongPressed();
                    }
                }
            }
        }

    }

    // 监听Home键的广播接收者
    private HomeKeyReceiver homeKeyReceiver;

    // Receiver是否注册了
    private boolean isHomeKeyReceiverRegist = false;

    /**
     * 开始监听Home键
     */
    public void startWatchHomeKey()
    {
        if (!isHomeKeyReceiverRegist)
        {
            // The flag is set before registering, so a second start call while watching does
            // nothing and creates no second receiver.
            isHomeKeyReceiverRegist = true;

            // A new receiver is built on each start after a stop; HomeKeyReceiver is an inner
            // class, so it calls this activity's hooks directly.
            homeKeyReceiver = new HomeKeyReceiver();

            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeKeyReceiver, iFilter);
        }
    }

    /**
     * 停止监听Home键
     */
    public void stopWatchHomeKey()
    {
        // A call while not watching does nothing; the old receiver object is kept after
        // unregistering and is replaced on the next start.
        if (isHomeKeyReceiverRegist && homeKeyReceiver != null)
        {
            unregisterReceiver(homeKeyReceiver);
            isHomeKeyReceiverRegist = false;
        }
    }

    /**
     * 当Home键被长按的时候，也就是对任务管理键的监听
     */
    public void onHomeLongPressed()
    {
    }

    /**
     * 监听到Home键被按下的回调，整个应用程序的利用方式就是，当点击HOME键的时候，可以利用这里退出APP，比如调用APP中的退出函数，Finish掉所有Activity
     */
    public void onHomePressed()
    {
    }
}
