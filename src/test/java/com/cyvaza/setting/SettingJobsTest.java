package com.cyvaza.setting;

import static testsupport.TestSupport.idle;
import static testsupport.TestSupport.login;
import static testsupport.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvaza.about.AboutActivity;
import com.cyvaza.feedback.FeedbackActivity;
import com.cyvaza.framework.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import testsupport.AppTestRunner;

/** Settings, About and feedback against the replacement server. */
@RunWith(AppTestRunner.class)
public class SettingJobsTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void settingsOpenAboutAndFeedback() throws Exception {
        login("10004", "13800000004");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // About: the version name
        s.findViewById(R.id.tv_about).performClick();
        Intent about = shadowOf(s).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());

        // Feedback: empty text refused, then sent
        s.findViewById(R.id.tv_feed_back).performClick();
        Intent feedback = shadowOf(s).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        final FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        EditText content = (EditText) f.findViewById(R.id.et_content);
        content.setText("   ");
        assertFalse(f.findViewById(R.id.btn_submit).isEnabled());
        f.findViewById(R.id.btn_submit).performClick();
        assertEquals(f.getString(R.string.jy_personal_feedback_empty_hint), ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(f.isFinishing());

        content.setText("希望增加按城市筛选");
        assertTrue(f.findViewById(R.id.btn_submit).isEnabled());
        f.findViewById(R.id.btn_submit).performClick();
        waitFor(f::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
