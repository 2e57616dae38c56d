package syvelio.framework.activity.permission;

/**
 * 功能：一次运行时权限申请，申请结果回调到这里
 */
public abstract class PermissionRequest
{

    // 要申请的权限组
    private String[] permissions;

    // 权限被拒绝时是否关闭页面
    private boolean closePageWhenDenied = true;

    public PermissionRequest(String[] permissions)
    {
        this.permissions = permissions;
    }

    public String[] getPermissions()
    {
        return permissions;
    }

    public boolean isClosePageWhenDenied()
    {
        return closePageWhenDenied;
    }

    public void setClosePageWhenDenied(boolean closePageWhenDenied)
    {
        this.closePageWhenDenied = closePageWhenDenied;
    }

    /**
     * 所有权限都允许了
     */
    public abstract void allPermissionGranted();

    /**
     * 部分权限被拒绝了
     */
    public abstract void onPermissionDenied(String[] deniedPermissions);
}
