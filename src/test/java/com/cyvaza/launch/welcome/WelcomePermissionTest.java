package com.cyvaza.launch.welcome;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StubServers;
import testsupport.AppTestRunner;

/** The answer to the welcome screen's permission request reaches allPermissionGranted / onPermissionDenied. */
@RunWith(AppTestRunner.class)
public class WelcomePermissionTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    /** Opens the welcome screen with nothing held yet and answers its request. */
    private static WelcomeActivity answer(int result) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        assertNull(welcome.presenter);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return welcome;
    }

    @Test
    public void grantedStartsThePresenter() {
        assertNotNull(answer(PackageManager.PERMISSION_GRANTED).presenter);
    }

    @Test
    public void deniedStaysAndExplains() {
        WelcomeActivity welcome = answer(PackageManager.PERMISSION_DENIED);
        assertNull(welcome.presenter);
        assertFalse(welcome.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
