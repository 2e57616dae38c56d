package com.cyvaza.framework.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import syvelio.mage.f.i;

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
        syvelio.framework.b.a.c builder = syvelio.framework.b.a_2.b(context).a(title).b(cancelable).b(positiveText, positiveListener);
        // The message is applied only when i.a(message) returns true.
        if (i.a(message)) {
            builder.b(message);
        }

        // The negative text is applied only when i.a(negativeText) returns false.
        if (!i.a(negativeText)) {
            builder.a(negativeText, negativeListener);
        }

        android.support.v7.app.a_2 dialog = builder.a();

        // The dismiss listener is attached to the object returned by builder.a(), and only when it
        // is non-null.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

}
