/*
 * Lets an activity listen for system-wide and in-process (LocalBroadcastManager) broadcasts by
 * action name, and funnels both kinds into one overridable hook, onReceivedBroadcast. Each channel
 * keeps a lazily created receiver, an IntentFilter that only grows, and a flag recording whether
 * that receiver is registered. Registering new actions adds them to the filter and re-registers
 * the receiver with the whole filter. Receivers are unregistered on destroy; the release methods
 * may also be called earlier, and a later register call then registers again with all previously
 * added actions.
 */
package syvelio.framework.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 功能：Broadcast通信Activity
 *
 */
public class MageCommunicationActivity extends MagePermissionActivity
{

    /******************************************************************************************************
     * 全局广播监听器
     ******************************************************************************************************/
    // 用于存放注册的广播动作
    private IntentFilter intentFilter;

    // 广播接受者
    private BroadcastReceiver receiver;

    // 广播是否已经被注册
    private boolean isReceiverRegisted = false;

    /******************************************************************************************************
     * 本地广播
     ******************************************************************************************************/
    // 用于存放注册的本地广播动作
    private IntentFilter localIntentFilter;

    // 广播接受者
    private BroadcastReceiver localReceiver;

    // 广播是否已经被注册
    private boolean isLocalReceiverRegisted = false;

    /**
     * 注册一个监听广播的列表
     *
     * @param actions
     */
    public void registerBroadcastActions(String... actions)
    {
        // A null or empty call returns before any receiver or filter is created, so nothing gets
        // registered.
        if (actions == null || actions.length == 0) return;

        // One receiver object is reused across calls, so it can be unregistered and registered
        // again under the same reference.
        if (receiver == null)
        {
            receiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // The global and local receivers both call this same hook, so an override can
                    // tell the two channels apart only by action.
                    onReceivedBroadcast(intent.getAction(), intent);
                }
            };
        }

        // 如果列表没有初始化，则创建为列表
        if (intentFilter == null) intentFilter = new IntentFilter();

        // 批量加入广播动作
        for (String action : actions) intentFilter.addAction(action);

        // 确保只注册一次
        releaseBroadcastReceiver();
        // The release just above has always cleared the flag, so this branch runs on every
        // non-empty call. Example: registering "A" and then "B" first registers the filter {A},
        // then unregisters it and registers {A, B}.
        if (!isReceiverRegisted)
        {
            // Every call registers the receiver again, so the system picks up the whole updated
            // filter.
            registerReceiver(receiver, intentFilter);
            isReceiverRegisted = true;
        }
    }

    /**
     * 注册一个监听本地广播的列表
     *
     * @param actions
     */
    public void registerLocalBroadcastActions(String... actions)
    {
        if (actions == null || actions.length == 0) return;

        if (localReceiver == null)
        {
            localReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    onReceivedBroadcast(intent.getAction(), intent);
                }
            };
        }

        // 如果列表没有初始化，则创建为列表
        if (localIntentFilter == null) localIntentFilter = new IntentFilter();

        // 批量加入广播动作
        for (String action : actions) localIntentFilter.addAction(action);

        // 确保只注册一次
        releaseLocalBroadcastReceiver();
        if (!isLocalReceiverRegisted)
        {
            // Registration goes through LocalBroadcastManager, so localReceiver only gets intents
            // sent inside this process, never system-wide broadcasts with the same action.
            LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, localIntentFilter);
            isLocalReceiverRegisted = true;
        }
    }

    /**
     * 接受到广播时的动作
     *
     * @param action
     * @param intent
     */
    public void onReceivedBroadcast(String action, Intent intent)
    {

    }

    /**
     * 注销全局广播接收
     */
    public void releaseBroadcastReceiver()
    {
        // Because of the flag, a repeated call, or a call before any registration, does nothing
        // instead of unregistering a receiver that is not registered.
        if (isReceiverRegisted)
        {
            unregisterReceiver(receiver);
            isReceiverRegisted = false;
        }
    }

    /**
     * 注销本地广播接收
     */
    public void releaseLocalBroadcastReceiver()
    {
        if (isLocalReceiverRegisted)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
            isLocalReceiverRegisted = false;
        }
    }


    /**************************************************************************************************
     * 发送广播
     **************************************************************************************************/

    /**
     * 发送本地广播
     *
     * @param intent
     */
    public void sendLocalBroadcast(Intent intent)
    {
        // Only receivers registered with LocalBroadcastManager in this process get the intent,
        // this activity's own localReceiver included if the action is in its filter.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 当Activity被回收时，注销广播接收器
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each release does nothing when its flag is false, so an earlier manual release causes no
        // second unregister here.
        releaseBroadcastReceiver();
        releaseLocalBroadcastReceiver();
    }
}
