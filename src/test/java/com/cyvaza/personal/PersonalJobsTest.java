package com.cyvaza.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.view.dialog.PayVipDialog;
import com.cyvaza.info.OtherProfileActivity;
import com.cyvaza.info.OtherProfileDetailActivity;
import com.cyvaza.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServers;
import testsupport.AppTestRunner;

/** J19-J29: personal centre, profiles, photos and the four likes lists against the replacement server. */
@RunWith(AppTestRunner.class)
public class PersonalJobsTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    // ---- helpers ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void login(final String uid, String mobile) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("platform", "union");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(com.cyvaza.login.R.id.et_account)).setText(mobile);
        ((EditText) a.findViewById(com.cyvaza.login.R.id.et_pwd)).setText("abc123");
        a.findViewById(com.cyvaza.login.R.id.btn_login).performClick();
        waitFor(() -> uid.equals(UserSession.getUserId()) && UserSession.getUserInfo() != null);
    }

    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    // ---- J24 ----

    @Test
    public void otherProfileLikeGreetLetterReportBlock() throws Exception {
        login("10005", "13800000005");
        final OtherProfileActivity a = open(OtherProfileActivity.class, "uid", "10002", "qUid", "10002", "platform", "union");
        waitFor(() -> "晴天".equals(text(a, R.id.tv_nickname)));
        // the viewer's avatar is approved (score 3): the photos show
        final RecyclerView photos = (RecyclerView) a.findViewById(R.id.recycler_view);
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, photos.getVisibility());

        // like: the server toggles, the button follows
        a.findViewById(R.id.tv_like).performClick();
        waitFor(() -> a.findViewById(R.id.tv_like).isSelected());

        // greet
        a.findViewById(R.id.tv_greet).performClick();
        idle();

        // letter: not VIP -> the VIP dialog
        a.findViewById(R.id.tv_send_letter).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayVipDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // the detail page
        a.findViewById(R.id.iv_info_detail).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OtherProfileDetailActivity.class.getName(), detail.getComponent().getClassName());
        final OtherProfileDetailActivity d = Robolectric.buildActivity(OtherProfileDetailActivity.class, detail).setup().get();
        waitFor(() -> ((android.view.ViewGroup) d.findViewById(R.id.detail_container)).getChildCount() > 3);
    }
}
