package com.cyvaza.login;

import static testsupport.TestSupport.loginScreen;
import static testsupport.TestSupport.waitFor;
import static testsupport.TestSupport.waitForStart;
import static testsupport.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.bind.BindAccountActivity;
import com.cyvaza.forget.ForgetPwdActivity;
import com.cyvaza.framework.login.SavedAccount;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.info.CompleteInformationActivity;
import com.cyvaza.jy_chat.ChatTestSupport;
import com.cyvaza.launch.desktop.DesktopActivity;
import com.cyvaza.register.RegisterActivity;
import com.cyvaza.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;
import testsupport.AppTestRunner;

/** The account screens against the replacement server. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    private static final List<Throwable> uncaught = new ArrayList<>();

    /** The crash reporter would end the JVM on an uncaught exception: record it and fail the test instead. */
    @Before
    public void catchUncaught() {
        uncaught.clear();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
            uncaught.add(e);
        });
    }

    @After
    public void noUncaught() {
        assertTrue(String.valueOf(uncaught), uncaught.isEmpty());
    }

    // ---- helpers ----

    private static void assertHome(Intent intent) {
        assertEquals("100000", String.valueOf(intent.getExtras().get("pageId")));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Asks for an SMS code on a form and answers the code the server "sent". */
    private static String requestCode(Activity a, String mobile) throws Exception {
        final TextView send = (TextView) a.findViewById(R.id.tv_send_code);
        final String label = send.getText().toString();
        click(a, R.id.tv_send_code);
        waitFor(() -> !label.equals(send.getText().toString()));
        return StubServers.lastSmsCode(mobile);
    }

    public static class LoginChange {
        final List<String> events = new ArrayList<>();

        @Subscriber(tag = "com.cyvaza.action.desktop.login.change")
        public void onChange(String e) {
            events.add(e);
        }
    }

    @Test
    public void loginEntryOpensPlatformsAndRegister() throws Exception {
        LoginEntryActivity a = open(LoginEntryActivity.class);
        click(a, R.id.btn_login_rh);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("union", i.getStringExtra("platform"));
        click(a, R.id.btn_login_jy);
        assertEquals("cyvaza", shadowOf(a).getNextStartedActivity().getStringExtra("platform"));
        click(a, R.id.btn_login_bh);
        assertEquals("baihe", shadowOf(a).getNextStartedActivity().getStringExtra("platform"));
        click(a, R.id.btn_register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("com.cyvaza.login.success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(20001, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("login_status", false));
    }

    @Test
    public void loginStoresSessionAndOpensHome() throws Exception {
        LoginChange change = new LoginChange();
        EventBus.getDefault().register(change);
        LoginActivity a = loginScreen("13800000002", "abc123", "union");
        Intent home = waitForStart(a);
        assertHome(home);
        assertTrue(a.isFinishing());
        assertFalse(UserSession.getToken().isEmpty());
        assertEquals("10002", UserSession.getUserId());
        assertNotNull(UserSession.getUserInfo().imChannel);
        SavedAccount saved = AppPrefs.loadLoginInfo();
        assertEquals("13800000002", saved.mobile);
        assertEquals("abc123", saved.password);
        assertEquals("union", saved.platform);
        waitFor(() -> change.events.size() == 1);
        EventBus.getDefault().unregister(change);

        // the saved account is prefilled on the same platform only
        LoginActivity again = open(LoginActivity.class, "platform", "union");
        assertEquals("13800000002", ((EditText) again.findViewById(R.id.et_account)).getText().toString());
        assertEquals("abc123", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
        LoginActivity other = open(LoginActivity.class, "platform", "baihe");
        assertEquals("", ((EditText) other.findViewById(R.id.et_account)).getText().toString());
    }

    @Test
    public void loginFormChecksAndServerMessage() throws Exception {
        LoginActivity a = open(LoginActivity.class, "platform", "union");
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
        type(a, R.id.et_account, "13800000003");
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
        type(a, R.id.et_pwd, "wrong1");
        assertTrue(a.findViewById(R.id.btn_login).isEnabled());
        click(a, R.id.btn_login);
        waitForToast("密码错误");
        assertFalse(a.isFinishing());

        // the baihe password goes encoded its own way; this user has no baihe login
        loginScreen("13800000003", "abc123", "baihe");
        waitForToast("该账号未开通此平台登录");
        // the cyvaza platform logs in
        assertHome(waitForStart(loginScreen("13800000003", "abc123", "cyvaza")));
    }

    @Test
    public void registerTwoStepsThenHome() throws Exception {
        String mobile = "13900000077";
        RegisterActivity r = open(RegisterActivity.class);
        // form checks
        click(r, R.id.btn_register);
        waitForToast(r.getString(R.string.jy_login_mobile_error));
        click(r, R.id.tv_send_code);
        waitForToast(r.getString(R.string.jy_login_mobile_error));
        ((android.widget.CheckBox) r.findViewById(R.id.cb_protocol)).setChecked(false);
        assertFalse(r.findViewById(R.id.btn_register).isEnabled());
        ((android.widget.CheckBox) r.findViewById(R.id.cb_protocol)).setChecked(true);

        type(r, R.id.et_number, mobile);
        String code = requestCode(r, mobile);
        assertNotNull(code);
        TextView send = (TextView) r.findViewById(R.id.tv_send_code);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(r.getString(R.string.jy_login_code_get), send.getText().toString());
        code = requestCode(r, mobile);
        type(r, R.id.et_code, code);
        type(r, R.id.et_pwd, "abc");
        click(r, R.id.btn_register);
        waitForToast(r.getString(R.string.jy_login_pwd_error));
        type(r, R.id.et_pwd, "abc456");
        click(r, R.id.btn_register);
        waitForToast(r.getString(R.string.jy_login_pwd_sex));
        click(r, R.id.iv_male);
        type(r, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        click(r, R.id.btn_register);
        waitForToast("验证码错误");
        type(r, R.id.et_code, code);
        click(r, R.id.btn_register);
        Intent next = waitForStart(r);
        assertEquals(CompleteInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, next.getStringExtra("mobile"));
        assertEquals("abc456", next.getStringExtra("pwd"));
        assertEquals("m", next.getStringExtra("sex"));

        CompleteInformationActivity c = Robolectric.buildActivity(CompleteInformationActivity.class, next).setup().get();
        type(c, R.id.et_nickname, "小明");
        // a picker fed by the plist tables
        click(c, R.id.tv_education);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        ((com.cyvaza.framework.view.wheel.WheelView) d.findViewById(R.id.wheel_view_1)).setCurrentItem(2);
        d.findViewById(R.id.btn_1).performClick();
        String education = ((TextView) c.findViewById(R.id.tv_education)).getText().toString();
        assertFalse(education.isEmpty());

        click(c, R.id.tv_location);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_1).performClick();
        assertFalse(((TextView) c.findViewById(R.id.tv_location)).getText().toString().isEmpty());
        click(c, R.id.tv_birthday);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(c.getFragmentManager().findFragmentByTag("Datepickerdialog"));

        click(c, R.id.btn_finish);
        assertHome(waitForStart(c));
        assertTrue(c.isFinishing());
        assertEquals(mobile, AppPrefs.loadLoginInfo().mobile);
        assertFalse(UserSession.getUserId().isEmpty());
    }

    @Test
    public void resetPasswordThenAutoLogin() throws Exception {
        String mobile = "13800000006";
        ForgetPwdActivity f = open(ForgetPwdActivity.class, "platform", "union");
        click(f, R.id.btn_submit);
        waitForToast(f.getString(R.string.jy_login_mobile_error));
        type(f, R.id.et_number, mobile);
        String code = requestCode(f, mobile);
        type(f, R.id.et_pwd, "newpw1");
        click(f, R.id.btn_submit);
        waitForToast(f.getString(R.string.jy_login_code_empty));
        type(f, R.id.et_code, code);
        click(f, R.id.btn_submit);
        assertHome(waitForStart(f));
        assertTrue(f.isFinishing());
        assertEquals("newpw1", AppPrefs.loadLoginInfo().password);

        LoginActivity old = loginScreen(mobile, "abc123", "union");
        waitForToast("密码错误");
        assertHome(waitForStart(loginScreen(mobile, "newpw1", "union")));
    }

    @Test
    public void bindAccount() throws Exception {
        waitForStart(loginScreen("13800000005", "abc123", "union"));
        BindAccountActivity b = open(BindAccountActivity.class, "platform", "cyvaza");
        EditText account = (EditText) b.findViewById(R.id.et_account);
        assertEquals("13800000005", account.getText().toString());
        assertFalse(account.isEnabled());
        click(b, R.id.btn_bind);
        waitForToast(b.getString(R.string.jy_login_code_empty));
        type(b, R.id.et_code, requestCode(b, "13800000005"));
        click(b, R.id.btn_bind);
        waitForToast(b.getString(R.string.jy_login_bind_success));
        assertTrue(b.isFinishing());
        assertHome(waitForStart(loginScreen("13800000005", "abc123", "cyvaza")));
    }

    @Test
    public void logoutBothChoicesReachHome() throws Exception {
        for (int choice = 0; choice < 2; choice++) {
            waitForStart(loginScreen("13800000004", "abc123", "union"));
            DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            while (shadowOf(desktop).getNextStartedActivity() != null) { }

            SettingActivity s = open(SettingActivity.class);
            click(s, R.id.btn_logout);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            ListView list = findList(d.getWindow().getDecorView());
            list.performItemClick(list.getChildAt(choice), choice, choice);
            final DesktopActivity home = desktop;
            final Intent[] entry = new Intent[1];
            waitFor(() -> (entry[0] = shadowOf(home).getNextStartedActivity()) != null);
            assertEquals(LoginEntryActivity.class.getName(), entry[0].getComponent().getClassName());
            assertTrue(s.isFinishing());
            assertFalse(UserSession.isLoggedIn());
            assertEquals(choice == 1 ? "" : "13800000004", AppPrefs.loadLoginInfo().mobile);
            desktop.finish();
        }
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void expiredTokenReloginAndRetry() throws Exception {
        // first a home screen with its IM link, logged out: the IM service stops, nothing reconnects 2 s later
        DesktopActivity home = ChatTestSupport.loginAndConnect("10001");
        String imToken = String.valueOf(StubServers.lastRequest("/Api/Socket/getSocketInfo").get("token"));
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(DesktopActivity.ACTION_LOGOUT));
        ChatTestSupport.waitFor(() -> !ChatTestSupport.online("10001"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        ChatTestSupport.waitFor(() -> true);
        Thread.sleep(500);
        assertEquals(imToken, StubServers.lastRequest("/Api/Socket/getSocketInfo").get("token"));

        waitForStart(loginScreen("13800000001", "abc123", "union"));
        String oldToken = UserSession.getToken();
        BindAccountActivity b = open(BindAccountActivity.class, "platform", "cyvaza");
        type(b, R.id.et_code, requestCode(b, "13800000001"));
        StubServers.expireTokens();
        click(b, R.id.btn_bind);
        waitForToast(b.getString(R.string.jy_login_bind_success));
        assertTrue(b.isFinishing());
        assertFalse(oldToken.equals(UserSession.getToken()));

        // the saved password no longer logs in: the waiting request ends with the login's answer
        SavedAccount saved = AppPrefs.loadLoginInfo();
        saved.password = "wrong1";
        AppPrefs.saveLoginInfo(saved);
        BindAccountActivity again = open(BindAccountActivity.class, "platform", "cyvaza");
        type(again, R.id.et_code, requestCode(again, "13800000001"));
        StubServers.expireTokens();
        click(again, R.id.btn_bind);
        waitForToast("密码错误");
        assertFalse(again.isFinishing());
        ChatTestSupport.logout();
    }
}
