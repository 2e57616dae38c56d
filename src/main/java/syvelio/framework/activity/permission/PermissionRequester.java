/*
 * Runs a runtime-permission request for an Activity or support Fragment that implements
 * PermissionCallback. startRequest, or checkAndRequest called directly, asks the system only for
 * permissions not yet granted. The host must pass its onRequestPermissionsResult call on to this
 * class, which splits the outcome into all granted or some denied. Outcomes go to a one-shot
 * PermissionRequest if startRequest supplied one, otherwise to the target itself. After any
 * denial, PermissionDeniedHelper also gets the denied list together with a close flag.
 */
package syvelio.framework.activity.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import syvelio.framework.activity.behavior.permission.PermissionCallback;
import syvelio.framework.activity.permission.PermissionRequest;
import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.helper.permission.PermissionDeniedHelper;

import java.util.ArrayList;

/**
 * 描述：Fragment与Activity运行时权限申请工具
 */
public class PermissionRequester
{

    /**
     * 权限申请的请求码
     */
    private static final int CODE_REQUEST_PERMISSION = 100;

    public PermissionCallback target;

    /**
     * At most one request is pending; a second startRequest before the result arrives replaces the
     * first, whose handlers are then never called.
     */
    private PermissionRequest callback = null;

    public PermissionRequester(PermissionCallback target)
    {
        // Only these two host types can both request permissions and supply a Context; anything
        // else fails here with MageRuntimeException.
        if (target instanceof Activity || target instanceof Fragment)
            this.target = target;
        else
            throw new MageRuntimeException("必须由Activity或者Fragment去申请运行时权限!");
    }


    /***************************************************************************************************
     * Activity版的权限申请方法
     ***************************************************************************************************/
    /**
     * @param permissions 要申请的权限组
     */
    public void requestPermissions2(String[] permissions)
    {
        // 判断是哪个类在申请权限，应该都实现了PermissionCallback接口，但是有可能不是Activity，就只可能是Fragment
        if (target instanceof Activity)
        {
            // 在API 23 之后，使用Activity v4包中的方法
            ActivityCompat.requestPermissions((Activity) target, permissions, CODE_REQUEST_PERMISSION);
        }
        else if (target instanceof Fragment)
        {
            Fragment targetFragment = (Fragment) target;
            // Fragment.requestPermissions delivers the result to the fragment's own
            // onRequestPermissionsResult, which has to forward it to this class.
            targetFragment.requestPermissions(permissions, CODE_REQUEST_PERMISSION);
        }
    }


    /*********************************************************************************************************
     * 开始权限申请流程
     *********************************************************************************************************/
    /**
     * 开始申请需要的权限
     *
     * @param callback 申请后需要处理的类
     */
    public void startRequest(@NonNull PermissionRequest callback)
    {

        this.callback = callback;

        // Checking starts at once; if everything is already granted, allPermissionGranted runs
        // before startRequest returns.
        checkAndRequest(callback.getPermissions());

    }


    /**
     * 第一步，检测权限列表中是否都已经申请了，如果申请了，就调用全部权限通过的方法，如果有权限没有申请
     * 则调用权限申请方法
     */
    public void checkAndRequest(String[] permissions)
    {
        // Null or empty input returns without calling any handler, and a PermissionRequest stored
        // by startRequest stays pending.
        if (permissions == null || permissions.length == 0) return;

        ArrayList<String> shouldBeRequestedList = new ArrayList<>();

        Context context = null;
        // For a Fragment the Context comes from getContext(), so the fragment has to be attached
        // when the check runs.
        if (target instanceof Activity)
            context = (Activity) target;
        else if (target instanceof Fragment)
            context = ((Fragment) target).getContext();

        // Example: for [CAMERA, RECORD_AUDIO] with CAMERA already granted, only [RECORD_AUDIO] is
        // requested, and the input order is kept.
        for (int i = 0; i < permissions.length; i++)
        {

            // 如果没有权限，就添加到准备列表里
            if (ContextCompat.checkSelfPermission(context, permissions[i]) ==
                    PackageManager.PERMISSION_DENIED)
                shouldBeRequestedList.add(permissions[i]);
        }

        // 如果准备列表中有权限，就去申请权限
        if (shouldBeRequestedList.size() > 0)
        {
            requestPermissions2(toArray(shouldBeRequestedList));
        }
        // 否则全部权限申请通过，调用通过的方法
        else
        {

            // A stored PermissionRequest takes precedence and is cleared after use, so later
            // outcomes fall back to the target's own methods.
            if (callback != null)
            {
                callback.allPermissionGranted();
                callback = null;
            }
            else
                target.allPermissionGranted();
        }
    }

    /**
     * 权限申请回调
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限组
     * @param grantResults 请求的结果
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Results with other request codes belong to the host's own requests and are left alone;
        // this class always requests with code 100.
        if (requestCode != CODE_REQUEST_PERMISSION) return;

        // Empty arrays mean the request was interrupted; treat it as cancelled and report nothing.
        if (permissions.length == 0 || grantResults.length == 0) return;

        // 沒通過的權限，組成的列表
        ArrayList<String> deniedList = new ArrayList<>();

        // permissions and grantResults are parallel arrays. Example: [A, B] with [GRANTED, DENIED]
        // yields deniedList [B].
        for (int i = 0; i < permissions.length; i++)
        {
            // 此时申请权限没通过
            if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                deniedList.add(permissions[i]);
        }

        // 未授权权限的列表，已经生成，现在可以处理没有授权的权限了
        if (deniedList.size() > 0)
        {

            String[] deniedPermissions = toArray(deniedList);

            // Stays true when no PermissionRequest is pending, so the target path always passes
            // true to the helper.
            boolean closeTarget = true;

            if (callback != null)
            {
                callback.onPermissionDenied(deniedPermissions);
                // Read after onPermissionDenied returns; the request's own setting replaces the
                // default of true.
                closeTarget = callback.isClosePageWhenDenied();
                callback = null;
            }
            else
                target.onPermissionDenied(deniedPermissions);

            // Runs on both the request path and the target path, after the handler, using the
            // activity returned by target.getActivity().
            PermissionDeniedHelper.getInstance().handleDeniedPermissions(
                    target.getActivity(),
                    deniedPermissions,
                    closeTarget);

        }
        else
        {
            if (callback != null)
            {
                callback.allPermissionGranted();
                callback = null;
            }
            else
                target.allPermissionGranted();
        }

    }


    /**
     * 将ArrayList<String> 类型的权限列表，转变为String[]
     *
     * @param list 权限ArrayList
     * @return 权限数组
     */
    private String[] toArray(ArrayList<String> list)
    {
        String[] toArray = new String[list.size()];
        // Copies in list order, so the permissions keep the order they had in the input array.
        for (int i = 0; i < list.size(); i++) toArray[i] = list.get(i);
        return toArray;
    }
}
