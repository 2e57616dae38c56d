package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cyvaza.framework.session.UserSession;
import com.cyvaza.login.LoginActivity;
import com.cyvaza.login.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What every test class shares: the paused main looper, waiting for a condition, logging in. */
public final class TestSupport {

    private TestSupport() {}

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (the servers answer on other threads). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            if (done.call()) return;
            Thread.sleep(40);
        }
        throw new AssertionError("timed out");
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Intent waitForStart(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Fills the login screen and taps 登录, as a user does. */
    public static LoginActivity loginScreen(String mobile, String pwd, String platform) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("platform", platform);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_pwd)).setText(pwd);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    /** Logs uid in through the login screen with the seed password; the screens it opens are left unstarted. */
    public static void login(final String uid, String mobile) throws Exception {
        LoginActivity a = loginScreen(mobile, "abc123", "union");
        waitFor(() -> uid.equals(UserSession.getUserId()) && UserSession.getUserInfo() != null);
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }
}
