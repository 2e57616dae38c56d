package com.cyvaza.jy_chat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyvaza.framework.login.LoginCallback;
import com.cyvaza.framework.login.LoginTask;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.launch.desktop.DesktopActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServers;

/** Two users on the replacement servers for the chat and bottle tests: login, the home screen, the IM services. */
public final class ChatTestSupport {

    private static final Map<String, Service> SERVICES = new LinkedHashMap<>();
    private static ActivityController<DesktopActivity> desktop;
    private static final List<ActivityController<?>> ACTIVITIES = new ArrayList<>();

    private ChatTestSupport() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the services the app started (Robolectric only records startService): one instance per class. */
    @SuppressWarnings("unchecked")
    public static void pumpServices() throws Exception {
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            Service s = SERVICES.get(name);
            if (s == null) {
                s = Robolectric.setupService((Class<Service>) Class.forName(name));
                SERVICES.put(name, s);
            }
            s.onStartCommand(i, 0, 1);
            if (shadowOf(s).isStoppedBySelf()) {
                SERVICES.remove(name);
                s.onDestroy();
            }
        }
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            pumpServices();
            idle();
            if (done.call()) return;
            Thread.sleep(40);
        }
        throw new AssertionError("timed out");
    }

    public static void layout(Activity a) {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Starts an activity the app asked for; logout() ends it. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        ACTIVITIES.add(c);
        return c.get();
    }

    /** True while uid is logged in on the IM server. */
    public static boolean online(String uid) {
        return StubServers.push(uid, "{\"cmd\":14,\"data\":\"ok\"}");
    }

    /** Ends the previous user's home screen and IM link, logs uid in and opens the home screen, which connects the IM. */
    public static DesktopActivity loginAndConnect(final String uid) throws Exception {
        logout();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        final Activity page = start(Activity.class, null);
        new LoginTask("1380000" + uid.substring(1), "abc123", "union", new LoginCallback() {
            public void onLoginSuccess() { }
            public void onLoginError(String errorMessage) { throw new AssertionError(errorMessage); }
            public void showLoading() { }
            public void dismissLoading() { }
            public void showShortToast(int strRes) { }
            public void showShortToast(String text) { }
            public Context getContext() { return page; }
        }).login(page);
        waitFor(() -> uid.equals(UserSession.getUserId()));
        desktop = Robolectric.buildActivity(DesktopActivity.class).setup();
        waitFor(() -> online(uid));
        return desktop.get();
    }

    /** Closes the home screen and the services (the IM link ends). */
    public static void logout() {
        for (ActivityController<?> c : ACTIVITIES) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        ACTIVITIES.clear();
        if (desktop != null) {
            desktop.pause().stop().destroy();
            desktop = null;
        }
        for (Service s : SERVICES.values()) s.onDestroy();
        SERVICES.clear();
        idle();
    }
}
