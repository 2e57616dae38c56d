package com.cyvaza.framework.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import syvelio.mage.utils.PathUtils;

/**
 * 对话框工具类
 */

public class DialogUtils {

    /**
     * 显示弹窗（只有单个 Positive 按钮）
     *
     * @param context 上下文语境
     */
    public static void showDialog(Context context,
                                  boolean cancelable,
                                  String title,
                                  String message,
                                  String positiveText,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnDismissListener dismissListener) {
        // The negative text and listener are passed as null.
        showDialog(context, cancelable, title, message, positiveText, positiveListener, null, null, dismissListener);
    }

    /**
     * 显示弹窗 （ Positive 按钮和 Negative 按钮）
     *
     * @param context 上下文语境
     */
    public static void showDialog(Context context,
                                  boolean cancelable,
                                  String title,
                                  String message,
                                  String positiveText,
                                  DialogInterface.OnClickListener positiveListener,
                                  String negativeText,
                                  DialogInterface.OnClickListener negativeListener,
                                  DialogInterface.OnDismissListener dismissListener) {

        // The dialog's title, cancelable flag and positive text come from the arguments.
        syvelio.framework.dialog.DialogBuilder builder = syvelio.framework.dialog.DialogBuilder.createAlertDialog(context).setTitle(title).setCancelable(cancelable).setPositiveButton(positiveText, positiveListener);
        // The message is applied only when it is not empty.
        if (!PathUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        // The negative text is applied only when it is not empty.
        if (!PathUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }

        android.support.v7.app.AlertDialog dialog = builder.show();

        // The dismiss listener is attached to the dialog returned by builder.show(), and only when it
        // is non-null.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

}
