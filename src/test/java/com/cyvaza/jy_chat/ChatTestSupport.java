package com.cyvaza.jy_chat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;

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
import testsupport.TestSupport;

/** Two users on the replacement servers for the chat and bottle tests: login, the home screen, the IM services. */
public final class ChatTestSupport {

    private static final Map<String, Service> SERVICES = new LinkedHashMap<>();
    private static ActivityController<DesktopActivity> desktop;
    private static final List<ActivityController<?>> ACTIVITIES = new ArrayList<>();

    private ChatTestSupport() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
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

    /** The shared wait, running the services the app started on each round. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        TestSupport.waitFor(() -> {
            pumpServices();
            return done.call();
        });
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
        TestSupport.login(uid, "1380000" + uid.substring(1));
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
        TestSupport.idle();
    }
}
