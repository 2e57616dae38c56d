/*
 * Wraps content in a dialog styled with BaseDialog, sized to a fraction of the display width and
 * placed by the given gravity. showDialog reads the cancel fields at each call, then stores the
 * new dialog so dismiss() can close it later.
 */
package com.cyvaza.framework.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cyvaza.framework.R;

public class DialogHelper {

    private Dialog dialog;

    private View contentView;

    private boolean cancelable = false;
    private boolean canceledOnTouchOutside = true;
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * 显示一个弹窗
     */
    public Dialog show(Context context, View contentView) {
       // The defaults are 80% of the display width, centred, with no system window type. For
       // example, a 1080 px wide display gives a width of 864 px.
       return showDialog(context, contentView, 0.8f, Gravity.CENTER, false);
    }

    /**
     * 显示一个弹窗
     */
    @SuppressWarnings("deprecation")
    public Dialog showDialog(Context context, View contentView, float widthPercent, int gravity, boolean overlay) {
        this.contentView = contentView;

        dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setCancelable(cancelable);
        if (null != cancelListener) {
            dialog.setOnCancelListener(this.cancelListener);
        }

        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        // The same width goes on the view's minimum width and on the window's layout width, so the
        // content fills the window.
        contentView.setMinimumWidth((int) (display.getWidth() * widthPercent));
        dialog.setContentView(contentView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (display.getWidth() * widthPercent);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setGravity(gravity);
        // A non-Activity context only gets a system window type when overlay is set. Of the two
        // setType calls, the later one is the type left in place.
        if (overlay && !(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * 隐藏一个弹窗
     */
    public void dismiss() {
        // Does nothing if no dialog has been shown yet, or if it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
