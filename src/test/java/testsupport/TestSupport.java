package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvaza.framework.session.UserSession;
import com.cyvaza.login.LoginActivity;
import com.cyvaza.login.R;
import com.syvelio.ui.image.AlbumList;
import com.syvelio.ui.image.AlbumPhotos;
import com.syvelio.ui.image.ImageCropper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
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

    /** Puts a photo in the gallery, as the start's device has, and picks it in the album (and crop) screens starter opened. */
    public static void pickFromGallery(Activity starter) throws Exception {
        pickFromGallery(starter, false);
    }

    /** As pickFromGallery; with turn, the phone is turned on the album and photo screens once their lists show. */
    public static void pickFromGallery(Activity starter, boolean turn) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.BUCKET_ID, "Pictures/".hashCode());
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        ActivityController<AlbumList> albumsScreen = build(AlbumList.class, shadowOf(starter).getNextStartedActivity());
        if (turn) turn(albumsScreen, R.id.galleries);
        AlbumList albums = albumsScreen.get();
        firstRow(albums.findViewById(R.id.galleries)).performClick();
        ActivityController<AlbumPhotos> photosScreen = build(AlbumPhotos.class, shadowOf(albums).getNextStartedActivity());
        if (turn) turn(photosScreen, R.id.photos);
        AlbumPhotos photos = photosScreen.get();
        firstRow(photos.findViewById(R.id.photos)).findViewById(R.id.image_view).performClick();
        Intent crop = shadowOf(photos).getNextStartedActivity();
        if (crop != null) {
            ImageCropper cropper = follow(ImageCropper.class, crop);
            waitFor(() -> ((ImageView) cropper.findViewById(R.id.cropImageView)).getDrawable() != null);
            cropper.findViewById(R.id.menu_item_done).performClick();
            waitFor(cropper::isFinishing);
        }
        waitFor(albums::isFinishing);
    }

    private static <T extends Activity> T follow(Class<T> cls, Intent started) {
        return build(cls, started).get();
    }

    private static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent started) {
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup();
    }

    /** Turns the phone (portrait to landscape or back) once the screen's list shows; the screen is made again. */
    private static void turn(ActivityController<? extends Activity> screen, int list) throws Exception {
        firstRow(screen.get().findViewById(list));
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(turned).visible();
        idle();
    }

    private static View firstRow(View list) throws Exception {
        RecyclerView rows = (RecyclerView) list;
        waitFor(() -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }
}
