package syvelio.framework.activity;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import syvelio.framework.activity.behavior.permission.PermissionCallback;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.framework.activity.permission.PermissionRequester;

/**
 * 功能：运行时权限申请Activity
 */
public class MagePermissionActivity extends MageBaseActivity implements PermissionCallback
{

    // 权限申请工具
    private PermissionRequester permissionRequester;

    private PermissionRequester getPermissionRequester()
    {
        if (permissionRequester == null) permissionRequester = new PermissionRequester(this);
        return permissionRequester;
    }

    /**
     * 申请权限，结果回调到allPermissionGranted / onPermissionDenied
     *
     * @param permissions 要申请的权限组
     */
    public void checkRuntimePermission(String[] permissions)
    {
        getPermissionRequester().checkAndRequest(permissions);
    }

    /**
     * 申请权限，结果回调到request
     *
     * @param request 本次申请
     */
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
    public AppCompatActivity getActivity()
    {
        return this;
    }

    @Override
    public void allPermissionGranted()
    {

    }

    @Override
    public void onPermissionDenied(String[] deniedPermissions)
    {

    }
}
