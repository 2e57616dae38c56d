package com.cyvaza.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.baihejiayuan.LaunchActivity;
import com.cyvaza.bottle.BottleFragment;
import com.cyvaza.discovery.DiscoveryListFragment;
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

import stubserver.StubServers;
import syvelio.mage.cache.CacheDirManager;
import testsupport.AppTestRunner;

import static testsupport.TestSupport.idle;
import static testsupport.TestSupport.login;
import static testsupport.TestSupport.waitFor;
import static testsupport.TestSupport.waitForStart;

/** The launcher entry, launch, welcome, splash advert and the home screen. */
@RunWith(AppTestRunner.class)
public class LaunchFlowTest {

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
        assertEquals("init answer leads to the home screen", DesktopActivity.class.getName(), started(welcome));
        assertTrue(welcome.isFinishing());
        assertNull("no cached advert, no splash", shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void forcedNoticeStopsOnWelcome() throws Exception {
        StubServers.setInitNotice("系统维护中", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = dialog();
        assertTrue(texts(dialog).contains("系统维护中"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the welcome screen stays at least 3 s: nothing may come when that has passed
        Thread.sleep(4000);
        idle();
        assertNull("a forced notice never goes on", shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void updateAnswerShowsItsDialog() throws Exception {
        StubServers.setInitUpdate("2.0", "http://w.service.example/app.apk", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = dialog();
        assertTrue(texts(dialog).contains("发现新版本 2.0"));
        // "later" goes on to the home screen
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(DesktopActivity.class.getName(), started(welcome));
    }

    @Test
    public void updateWithoutDownloadGoesOn() throws Exception {
        StubServers.setInitUpdate("2.0", null, false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("no download address: on to the home screen", DesktopActivity.class.getName(), started(welcome));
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
        // the latest start comes first: the home screen was started first, the splash above it
        Intent splash = waitForStart(welcome);
        assertEquals(SplashADActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(DesktopActivity.class.getName(), started(welcome));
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
        waitFor(() -> StubServers.lastRequest("/mkt/adviewclk") != null && "2".equals(StubServers.lastRequest("/mkt/adviewclk").get("ad_id")));
        assertEquals("rh_Android_open", StubServers.lastRequest("/mkt/adviewclk").get("location"));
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
        login("10001", "13800000001");
        waitFor(() -> desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_DISCOVERY) != null);
        assertTrue(UserSession.isLoggedIn());
        Fragment discovery = desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_DISCOVERY);
        assertTrue(discovery instanceof DiscoveryListFragment);

        desktop.findViewById(R.id.tab_bottle).performClick();
        idle();
        assertTrue(desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_BOTTLE) instanceof BottleFragment);
        assertTrue(discovery.isHidden());
        assertTrue(desktop.findViewById(R.id.tab_bottle).isSelected());
        desktop.findViewById(R.id.tab_message).performClick();
        desktop.findViewById(R.id.tab_personal).performClick();
        idle();
        assertTrue(desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_MESSAGE) instanceof ContactsListFragment);
        assertTrue(desktop.getSupportFragmentManager().findFragmentByTag(DesktopActivity.TAB_PERSONAL).isVisible());

        // the login entry left without logging in closes the home screen
        UserSession.clearUserInfo();
        shadowOf(desktop).receiveResult(login.intent, 20001, new Intent().putExtra("login_status", false));
        assertTrue(desktop.isFinishing());
    }

    /** The class of the activity started last, once one is. */
    private static String started(Activity a) throws Exception {
        return waitForStart(a).getComponent().getClassName();
    }

    private static AlertDialog dialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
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
