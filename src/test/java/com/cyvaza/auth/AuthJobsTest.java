package com.cyvaza.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvaza.auth.edu.EducationAuthActivity;
import com.cyvaza.auth.edu.status.EducationStatusActivity;
import com.cyvaza.auth.idcard.IdcardAuthActivity;
import com.cyvaza.auth.idcard.status.IdAuthStatusActivity;
import com.cyvaza.auth.sesame.SesameStatusActivity;
import com.cyvaza.browser.JY_WebBrowser;
import com.cyvaza.framework.R;
import com.cyvaza.framework.camera.CameraActivity;
import com.cyvaza.personal.UpdateNoteActivity;
import com.cyvaza.framework.camera.CameraPreview;
import com.cyvaza.framework.camera.CameraPreviewActivity;

import org.junit.Before;
import syvelio.mage.cache.CacheDirManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServers;
import testsupport.AppTestRunner;

import static testsupport.TestSupport.idle;
import static testsupport.TestSupport.login;
import static testsupport.TestSupport.pickFromGallery;
import static testsupport.TestSupport.waitFor;

/** The authentication centre, ID-card and education uploads, the status pages and the Sesame score. */
@RunWith(AppTestRunner.class)
public class AuthJobsTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Before
    public void device() throws Exception {
        // the cache folders the welcome screen sets up
        CacheDirManager.getInstance().init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static AuthActivity authCentre() throws Exception {
        final AuthActivity a = Robolectric.buildActivity(AuthActivity.class).setup().get();
        final String none = a.getString(R.string.jy_framework_audit_no);
        waitFor(() -> !text(a, R.id.tv_zhima_status).isEmpty() && !text(a, R.id.tv_level).isEmpty()
                && (text(a, R.id.tv_bind_credit_status).equals(none) || !text(a, R.id.tv_bind_credit_status).isEmpty()));
        return a;
    }

    private static AbsListView listIn(View v) {
        if (v instanceof AbsListView) return (AbsListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView found = listIn(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static void noStartedActivities() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    @Test
    public void idCardPhotoFromTheInAppCamera() throws Exception {
        login("10001", "13800000001");
        AuthActivity auth = authCentre();
        final String none = auth.getString(R.string.jy_framework_audit_no);
        waitFor(() -> none.equals(text(auth, R.id.tv_bind_credit_status)));
        // Sesame not authorised: the authorisation page, for a result
        auth.findViewById(R.id.tv_zhima_status).performClick();
        ShadowActivity.IntentForResult zhima = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(JY_WebBrowser.class.getName(), zhima.intent.getComponent().getClassName());
        assertEquals("http://auth.example/w/zmxy/ronghe/zmxy.jsp", zhima.intent.getStringExtra("url"));

        auth.findViewById(R.id.tv_bind_credit_status).performClick();
        IdcardAuthActivity idcard = open(shadowOf(auth).getNextStartedActivity(), IdcardAuthActivity.class);
        assertFalse(idcard.findViewById(R.id.btn_submit).isEnabled());

        // the in-app camera: preview surface, capture, confirm
        idcard.findViewById(R.id.iv_upload_add).performClick();
        idle();
        ShadowActivity.IntentForResult toCamera = shadowOf(idcard).getNextStartedActivityForResult();
        assertEquals(2003, toCamera.requestCode);
        CameraActivity camera = open(toCamera.intent, CameraActivity.class);
        CameraPreview preview = (CameraPreview) ((ViewGroup) camera.findViewById(R.id.camera_preview)).getChildAt(0);
        preview.surfaceCreated(preview.getHolder());
        assertTrue(shadowOf(preview.getmCamera()).isPreviewing());
        camera.findViewById(R.id.button_capture).performClick();
        ShadowActivity.IntentForResult toPreview = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(2001, toPreview.requestCode);
        String path = toPreview.intent.getStringExtra("picture_path");
        assertTrue(new File(path).length() > 0);
        CameraPreviewActivity confirm = open(toPreview.intent, CameraPreviewActivity.class);
        confirm.findViewById(R.id.btn_1).performClick();
        assertTrue(confirm.isFinishing());
        shadowOf(camera).receiveResult(toPreview.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(2002, shadowOf(camera).getResultCode());
        shadowOf(idcard).receiveResult(toCamera.intent, 2002, shadowOf(camera).getResultIntent());
        assertTrue(idcard.findViewById(R.id.btn_submit).isEnabled());

        // upload: the server marks the card as under review, the centre follows the broadcast
        idcard.findViewById(R.id.btn_submit).performClick();
        waitFor(idcard::isFinishing);
        assertEquals(idcard.getString(R.string.jy_personal_auth_upload_idcard_success), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(auth.getString(R.string.jy_framework_auditing), text(auth, R.id.tv_bind_credit_status));
        // under review: a tap leads nowhere
        noStartedActivities();
        auth.findViewById(R.id.tv_bind_credit_status).performClick();
        assertEquals(null, shadowOf(auth).getNextStartedActivity());
        // and the server says so too
        AuthActivity again = authCentre();
        waitFor(() -> again.getString(R.string.jy_framework_auditing).equals(text(again, R.id.tv_bind_credit_status)));
    }

    @Test
    public void educationCertificateFromThePicker() throws Exception {
        login("10001", "13800000001");
        AuthActivity auth = authCentre();
        final String none = auth.getString(R.string.jy_framework_audit_no);
        waitFor(() -> none.equals(text(auth, R.id.tv_education_status)));
        auth.findViewById(R.id.tv_education_status).performClick();
        EducationAuthActivity edu = open(shadowOf(auth).getNextStartedActivity(), EducationAuthActivity.class);

        // 从相册选择: the album, the photo
        edu.findViewById(R.id.iv_upload_bkg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AbsListView options = listIn(dialog.getWindow().getDecorView());
        assertEquals("从相册选择", options.getAdapter().getItem(1));
        options.performItemClick(null, 1, 1);
        idle();
        pickFromGallery(edu);
        assertTrue(edu.findViewById(R.id.btn_submit).isEnabled());

        edu.findViewById(R.id.btn_submit).performClick();
        waitFor(edu::isFinishing);
        idle();
        assertEquals(auth.getString(R.string.jy_framework_auditing), text(auth, R.id.tv_education_status));
    }

    // ---- passed statuses, the status pages and the Sesame score ----

    @Test
    public void passedStatusesAndSesameScore() throws Exception {
        login("10003", "13800000003");
        final AuthActivity auth = authCentre();
        final String passed = auth.getString(R.string.jy_framework_audited_success);
        waitFor(() -> passed.equals(text(auth, R.id.tv_bind_credit_status)));
        assertEquals(passed, text(auth, R.id.tv_education_status));
        assertEquals(passed, text(auth, R.id.tv_zhima_status));
        assertEquals(auth.getString(R.string.jy_personal_credit_high), text(auth, R.id.tv_level));
        // the session user keeps what the centre did not load: the monologue editor shows the saved text
        UpdateNoteActivity note = Robolectric.buildActivity(UpdateNoteActivity.class).setup().get();
        assertEquals("周末去健身房，也爱读书。", text(note, R.id.et_note));

        auth.findViewById(R.id.tv_bind_credit_status).performClick();
        IdAuthStatusActivity id = open(shadowOf(auth).getNextStartedActivity(), IdAuthStatusActivity.class);
        assertEquals("林安琪", text(id, R.id.tv_name));
        assertEquals("110101198911110028", text(id, R.id.tv_id_num));
        ((CheckBox) id.findViewById(R.id.cb_public)).setChecked(true);
        waitFor(() -> id.getString(R.string.jy_common_modify_success).equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        auth.findViewById(R.id.tv_education_status).performClick();
        EducationStatusActivity edu = open(shadowOf(auth).getNextStartedActivity(), EducationStatusActivity.class);
        assertEquals("北京师范大学", text(edu, R.id.tv_university));
        assertEquals("本科", text(edu, R.id.tv_education));
        ((CheckBox) edu.findViewById(R.id.cb_public)).setChecked(true);
        waitFor(() -> edu.getString(R.string.jy_common_modify_success).equals(ShadowToast.getTextOfLatestToast()));

        auth.findViewById(R.id.tv_zhima_status).performClick();
        SesameStatusActivity sesame = open(shadowOf(auth).getNextStartedActivity(), SesameStatusActivity.class);
        ViewGroup panel = (ViewGroup) sesame.findViewById(R.id.sesame_panel);
        assertEquals("712", ((TextView) panel.getChildAt(0)).getText().toString());
        sesame.findViewById(R.id.tv_intro_hint).performClick();
        Intent web = shadowOf(sesame).getNextStartedActivity();
        assertEquals(JY_WebBrowser.class.getName(), web.getComponent().getClassName());
        assertEquals("http://w.portal.example/w/zmxy/intro/explanation.jsp", web.getStringExtra("url"));
    }
}
