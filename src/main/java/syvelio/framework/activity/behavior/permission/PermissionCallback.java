package syvelio.framework.activity.behavior.permission;

import android.app.Activity;

/**
 * 功能：关于权限申请包含的方法
 *
 */
public interface PermissionCallback
{

    /**
     * 获取当前的Activity
     *
     * @return
     */
    Activity getActivity();

    /**
     * 所有权限都允许了
     */
    void allPermissionGranted();

    /**
     * 部分权限被拒绝了
     *
     * @param deniedPermissions
     */
    void onPermissionDenied(String[] deniedPermissions);
}
