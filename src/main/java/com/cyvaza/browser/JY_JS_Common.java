/*
 * Lets the page place a phone call: the number is dialled directly with ACTION_CALL, but only
 * after CALL_PHONE is granted at runtime.
 */
package com.cyvaza.browser;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import syvelio.framework.activity.permission.PermissionRequest;

/**
 * Activity：负责封装一般JS逻辑
 */

public class JY_JS_Common extends JY_JS_Audio {

    /**
     * 打电话
     *
     * @param number
     */
    public void callPhone(final String number) {

        String[] permissions = {Manifest.permission.CALL_PHONE};
        checkRuntimePermission(new PermissionRequest(permissions) {
            @Override
            public void allPermissionGranted() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
            }

            // A refusal does nothing, so the page gets no signal that no call was placed.
            @Override
            public void onPermissionDenied(String[] permissions) {

            }

        });

    }
}
