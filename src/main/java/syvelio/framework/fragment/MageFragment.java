package syvelio.framework.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import syvelio.framework.activity.behavior.permission.PermissionCallback;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.framework.activity.permission.PermissionRequester;
import syvelio.framework.lifecycle.LifecycleListener;
import syvelio.framework.lifecycle.LifecycleManager;

/**
 * 功能：Fragment的通用基类
 * 1、Fragment生命周期监听
 * 2、运行时权限申请方法封装
 * 3、Broadcast与Local Broadcast的封装
 */
public class MageFragment extends Fragment implements PermissionCallback
{

    // Fragment的生命周期回调管理器
    private LifecycleManager lifecycleManager = new LifecycleManager();

    // 权限申请工具
    private PermissionRequester permissionRequester;

    // 全局广播
    private IntentFilter intentFilter;
    private BroadcastReceiver receiver;
    private Context receiverContext;

    // 本地广播
    private IntentFilter localIntentFilter;
    private BroadcastReceiver localReceiver;
    private Context localReceiverContext;

    /**************************************************************************************************
     * 生命周期
     **************************************************************************************************/
    @Override
    public void onResume()
    {
        super.onResume();
        lifecycleManager.dispatchResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        lifecycleManager.dispatchPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        lifecycleManager.dispatchStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        lifecycleManager.dispatchDestroy();
        releaseBroadcastReceiver();
        releaseLocalBroadcastReceiver();
    }

    public void addLifecycleListener(@NonNull LifecycleListener listener)
    {
        lifecycleManager.addListener(listener);
    }

    public void removeLifecycleListener(@NonNull LifecycleListener listener)
    {
        lifecycleManager.removeListener(listener);
    }

    /**************************************************************************************************
     * 运行时权限
     **************************************************************************************************/
    private PermissionRequester getPermissionRequester()
    {
        if (permissionRequester == null) permissionRequester = new PermissionRequester(this);
        return permissionRequester;
    }

    public void checkRuntimePermission(String[] permissions)
    {
        getPermissionRequester().checkAndRequest(permissions);
    }

    public void checkRuntimePermission(@NonNull PermissionRequest request)
    {
        getPermissionRequester().startRequest(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getPermissionRequester().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void allPermissionGranted()
    {

    }

    @Override
    public void onPermissionDenied(String[] deniedPermissions)
    {

    }

    /**************************************************************************************************
     * 广播
     **************************************************************************************************/
    public void registerBroadcastActions(String... actions)
    {
        if (actions == null || actions.length == 0 || getActivity() == null) return;

        if (intentFilter == null) intentFilter = new IntentFilter();
        for (String action : actions) intentFilter.addAction(action);

        // 动作有变化时重新注册
        releaseBroadcastReceiver();
        if (receiver == null)
        {
            receiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    onReceivedBroadcast(intent.getAction(), intent);
                }
            };
        }
        receiverContext = getActivity().getApplicationContext();
        receiverContext.registerReceiver(receiver, intentFilter);
    }

    public void registerLocalBroadcastActions(String... actions)
    {
        if (actions == null || actions.length == 0 || getActivity() == null) return;

        if (localIntentFilter == null) localIntentFilter = new IntentFilter();
        for (String action : actions) localIntentFilter.addAction(action);

        releaseLocalBroadcastReceiver();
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
        localReceiverContext = getActivity().getApplicationContext();
        LocalBroadcastManager.getInstance(localReceiverContext).registerReceiver(localReceiver, localIntentFilter);
    }

    /**
     * 接受到广播时的动作
     */
    public void onReceivedBroadcast(String action, Intent intent)
    {

    }

    public void releaseBroadcastReceiver()
    {
        if (receiverContext != null)
        {
            receiverContext.unregisterReceiver(receiver);
            receiverContext = null;
        }
    }

    public void releaseLocalBroadcastReceiver()
    {
        if (localReceiverContext != null)
        {
            LocalBroadcastManager.getInstance(localReceiverContext).unregisterReceiver(localReceiver);
            localReceiverContext = null;
        }
    }
}
