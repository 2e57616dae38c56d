package com.cyvaza.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.cyvaza.framework.login.LoginCallback;
import com.cyvaza.framework.login.LoginTask;
import com.cyvaza.framework.session.UserSession;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Helpers for the tests of issue 16: the paused main looper, waits, and a login through LoginTask. */
public final class MiscTestSupport {

    private MiscTestSupport() {}

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Logs in with the seed password, as LoginActivity does, without following it to the home screen. */
    public static void login(final String uid, String mobile) throws Exception {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LoginTask(mobile, "abc123", "union", new LoginCallback() {
            @Override public void onLoginSuccess() {}
            @Override public void onLoginError(String message) { throw new AssertionError(message); }
            @Override public void showLoading() {}
            @Override public void dismissLoading() {}
            @Override public void showShortToast(int strRes) {}
            @Override public void showShortToast(String text) {}
            @Override public Context getContext() { return host; }
        }).login(host);
        waitFor(() -> uid.equals(UserSession.getUserId()) && UserSession.getUserInfo() != null);
    }
}
