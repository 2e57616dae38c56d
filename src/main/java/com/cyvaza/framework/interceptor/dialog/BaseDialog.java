/*
 * Dialog base that only passes a theme resource to the platform constructor.
 */
package com.cyvaza.framework.interceptor.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
