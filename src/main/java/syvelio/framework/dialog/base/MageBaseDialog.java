package syvelio.framework.dialog.base;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * 功能：DialogBuilder创建的弹窗
 */
public class MageBaseDialog extends AlertDialog
{

    public MageBaseDialog(Context context)
    {
        super(context);
    }

    /**
     * 关闭弹窗
     */
    public void close()
    {
        if (isShowing()) dismiss();
    }
}
