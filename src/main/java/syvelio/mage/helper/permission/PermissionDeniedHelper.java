package syvelio.mage.helper.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import syvelio.mage.R;

/**
 * 权限被拒绝之后，提示用户到系统设置中打开权限
 */
public class PermissionDeniedHelper {

    private static PermissionDeniedHelper instance;

    private PermissionDeniedHelper() {
    }

    public static PermissionDeniedHelper getInstance() {
        if (instance == null)
            instance = new PermissionDeniedHelper();
        return instance;
    }

    /**
     * 弹出提示框；closePage为true时，对话框关闭后结束该页面
     *
     * @param activity          请求权限的页面
     * @param deniedPermissions 被拒绝的权限
     * @param closePage         是否关闭页面
     */
    public void handleDeniedPermissions(final Activity activity, String[] deniedPermissions, final boolean closePage) {
        if (activity == null || activity.isFinishing() || deniedPermissions == null || deniedPermissions.length == 0)
            return;

        new AlertDialog.Builder(activity)
                .setTitle(R.string.mage_permission_denied_title)
                .setMessage(R.string.mage_permission_denied_message)
                .setCancelable(false)
                .setPositiveButton(R.string.mage_permission_denied_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.mage_permission_denied_cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (closePage)
                            activity.finish();
                    }
                })
                .show();
    }
}
