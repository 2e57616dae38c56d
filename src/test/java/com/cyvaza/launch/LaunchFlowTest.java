package com.cyvaza.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.baihejiayuan.LaunchActivity;
import com.cyvaza.bottle.BottleFragment;
import com.cyvaza.discovery.DiscoveryListFragment;
import com.cyvaza.framework.login.LoginCallback;
import com.cyvaza.framework.login.LoginTask;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.launch.desktop.DesktopActivity;
import com.cyvaza.launch.splash.SplashADActivity;
import com.cyvaza.launch.splash.SplashService;
import com.cyvaza.launch.splash.SplashUtils;
import com.cyvaza.launch.welcome.WelcomeActivity;
import com.cyvaza.jy_chat.ContactsListFragment;
import com.cyvaza.login.LoginEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServers;
import syvelio.mage.cache.CacheDirManager;
import testsupport.AppTestRunner;

/** Jobs J2-J4 (issue 9) and the launcher of issue 2: launch, welcome, splash advert and the home screen. */
@RunWith(AppTestRunner.class)
public class LaunchFlowTest {

    private final List<Intent> started = new ArrayList<>();

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Before
    public void loggedOut() {
        UserSession.clearUserInfo();
        UserSession.setToken("");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void resetInit() {
        StubServers.setInitNotice(null, false);
        StubServers.setInitUpdate(null, null, false);
    }

    @Test
    public void launcherOpensWelcome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(LaunchActivity.class.getName(), launchers.get(0).activityInfo.name);

        Activity launch = Robolectric.buildActivity(
                Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class), main).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        Robolectric.buildActivity(WelcomeActivity.class, next).setup();
    }

    @Test
    public void startReachesHomeScreen() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent desktop = waitFor(welcome, DesktopActivity.class, 8000);
        assertNotNull("init answer leads to the home screen", desktop);
        assertTrue(welcome.isFinishing());
        assertNull("no cached advert, no splash", find(SplashADActivity.class));
    }

    @Test
    public void forcedNoticeStopsOnWelcome() throws Exception {
        StubServers.setInitNotice("系统维护中", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = waitForDialog(5000);
        assertNotNull(dialog);
        assertTrue(texts(dialog).contains("系统维护中"));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull("a forced notice never goes on", waitFor(welcome, DesktopActivity.class, 4000));
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void updateAnswerShowsItsDialog() throws Exception {
        StubServers.setInitUpdate("2.0", "http://w.service.example/app.apk", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) waitForDialog(5000);
        assertNotNull(dialog);
        assertTrue(texts(dialog).contains("发现新版本 2.0"));
        // "later" goes on to the home screen
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNotNull(waitFor(welcome, DesktopActivity.class, 5000));
    }

    @Test
    public void cachedAdvertOpensSplashAboveHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheDirManager.getInstance().init(app);
        File cached = SplashUtils.getCacheFile("http://uapi.service.example/files/ad1.png");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[]{1, 2, 3});
        out.close();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent splash = waitFor(welcome, SplashADActivity.class, 8000);
        assertNotNull(splash);
        Intent desktop = find(DesktopActivity.class);
        assertNotNull(desktop);
        assertTrue("home screen first, splash above it", started.indexOf(desktop) < started.indexOf(splash));
        boolean splashService = false;
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            splashService |= service.getComponent().getClassName().equals(SplashService.class.getName());
        }
        assertTrue("the advert list goes to SplashService", splashService);

        SplashADActivity splashActivity = Robolectric.buildActivity(SplashADActivity.class, splash).setup().get();
        splashActivity.findViewById(R.id.tv_splash_skip).performClick();
        assertTrue(splashActivity.isFinishing());
        // a tap on the advert is counted by the advert server
        Robolectric.buildActivity(SplashADActivity.class, splash).setup().get().findViewById(R.id.iv_splash_ad).performClick();
        Map<String, Object> click = null;
        for (int i = 0; i < 100 && (click == null || !"2".equals(click.get("ad_id"))); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            click = StubServers.lastRequest("/mkt/adviewclk");
        }
        assertEquals("rh_Android_open", click.get("location"));
        cached.delete();
    }

    @Test
    public void loggedOutUserGoesToLoginEntryThenHome() throws Exception {
        final DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(desktop).getNextStartedActivityForResult();
        assertEquals(LoginEntryActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(20001, login.requestCode);
        assertNull(desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_DISCOVERY));

        // logging in (LoginTask posts the login change) brings up the tabs
        new LoginTask("13800000001", "abc123", "union", new LoginCallback() {
            public void onLoginSuccess() { }
            public void onLoginError(String errorMessage) { }
            public void showLoading() { }
            public void dismissLoading() { }
            public void showShortToast(int strRes) { }
            public void showShortToast(String text) { }
            public android.content.Context getContext() { return desktop; }
        }).login(desktop);
        for (int i = 0; i < 100 && desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_DISCOVERY) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(UserSession.isLoggedIn());
        Fragment discovery = desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_DISCOVERY);
        assertTrue(discovery instanceof DiscoveryListFragment);

        desktop.findViewById(R.id.tab_bottle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_BOTTLE) instanceof BottleFragment);
        assertTrue(discovery.isHidden());
        assertTrue(desktop.findViewById(R.id.tab_bottle).isSelected());
        desktop.findViewById(R.id.tab_message).performClick();
        desktop.findViewById(R.id.tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_MESSAGE) instanceof ContactsListFragment);
        assertTrue(desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_PERSONAL).isVisible());

        // the login entry left without logging in closes the home screen
        UserSession.clearUserInfo();
        shadowOf(desktop).receiveResult(login.intent, 20001, new Intent().putExtra("login_status", false));
        assertTrue(desktop.isFinishing());
    }

    private Intent waitFor(Activity starter, Class<?> target, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity hands out the latest start first
            List<Intent> batch = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                batch.add(0, next);
            }
            started.addAll(batch);
            Intent found = find(target);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private Intent find(Class<?> target) {
        for (Intent intent : started) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static Dialog waitForDialog(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
