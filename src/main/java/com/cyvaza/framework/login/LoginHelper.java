/*
 * Logs in again with the account stored in AppPrefs. If no account is saved, the callback gets the
 * framework's login-failed string at once. Otherwise a LoginTask is built from the saved mobile,
 * password and platform and started on the given Activity.
 */
package com.cyvaza.framework.login;

import android.app.Activity;

import com.cyvaza.framework.R;
import com.cyvaza.framework.util.AppPrefs;

public class LoginHelper {

    public static void login(Activity activity, LoginCallback callback) {
        SavedAccount account = AppPrefs.loadLoginInfo();
        if (account == null) {
            callback.onLoginError(activity.getString(R.string.jy_framework_login_failed));
            return;
        }
        LoginTask loginTask = new LoginTask(
                account.mobile,
                account.password,
                account.platform,
                callback);
        loginTask.login(activity);
    }
}
