/*
 * Shows short, centered toasts from anywhere, reusing one static Toast and one view taken from a
 * throwaway makeText toast. Each show first calls initToast with the application context, then
 * sets text, duration and gravity on the shared Toast. Because the Toast is shared, a new call
 * replaces the text of one already on screen. Exceptions while showing are caught and logged, not
 * thrown.
 */
package com.cyvaza.framework.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import syvelio.mage.Mage;
import syvelio.mage.log.MageLog;

public class ToastHelper {

    /**
     * Created once with the application context and reused by every call.
     */
    private static Toast toast;

    private static View toastView;

    private static void initToast(Context context) {
        if (toast == null) {
            toast = new Toast(context);
        }
        if (toastView == null) {
            // A Toast built with the constructor has no view, and setText needs one containing the
            // standard message text view, so the view of a makeText toast is borrowed.
            toastView = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
        }
        toast.setView(toastView);
    }

    public static void showToast(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(int textRes){
        showToastResWithDuration(textRes,Toast.LENGTH_SHORT);
    }

    private static void showToastWithDuration(CharSequence text, int duration) {
        try {
            initToast(Mage.getInstance().getApplication());
            toast.setText(text);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            MageLog.error(e.getMessage());
        }

    }

    private static void showToastResWithDuration(int textRes, int duration) {
        // 0 is never a valid resource id, so the call returns without showing anything.
        if (textRes == 0) {
            return;
        }
        try {
            initToast(Mage.getInstance().getApplication());
            toast.setText(textRes);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            MageLog.error(e.getMessage());
        }

    }

}
