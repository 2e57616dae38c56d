package com.cyvaza.framework.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.cyvaza.auth.AuthUploader;
import com.cyvaza.auth.AuthView;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.callback.PhotoUploadView;
import com.cyvaza.framework.presenters.user.UploadPhotoPresenter;
import com.cyvaza.framework.session.UserSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.StubServers;
import testsupport.TestSupport;
import testsupport.AppTestRunner;

/** What the HTTP layer sends, and where its answers land (the token-expired path: AccountJobsTest). */
@RunWith(AppTestRunner.class)
public class HttpLayerTest {

    public static class Host extends BaseActivity {
    }

    private Host host;
    private String uid;
    /** What the views were told, each entry "hook:value:on main thread". */
    private final List<String> told = new ArrayList<>();

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @AfterClass
    public static void seedAgain() {
        StubServers.resetData();
    }

    /** Logs a new user in through the login screen. */
    @Before
    public void login() throws Exception {
        uid = StubServers.addUser("m", "上传者");
        host = Robolectric.buildActivity(Host.class).setup().get();
        TestSupport.login(uid, "139" + uid);
    }

    private void tell(String hook, Object value) {
        told.add(hook + ":" + value + ":" + (Looper.myLooper() == Looper.getMainLooper()));
    }

    @Test
    public void paramsCommonParamsAndFileArriveAsSentAndSuccessLandsOnTheMainThread() throws Exception {
        // the login form went out with the common params withCommonParams adds
        Map<String, Object> login = StubServers.lastRequest("/Api/Reglogin/login");
        assertEquals("139" + uid, login.get("mobile"));
        assertEquals("zh-Hans", login.get("lang"));
        assertEquals(String.valueOf(host.getResources().getDisplayMetrics().widthPixels), login.get("width"));
        assertTrue(login.keySet().containsAll(Arrays.asList("channelid", "clientid", "ver", "version", "osv",
                "deviceid", "bd", "dd", "isJailbreak", "height")));

        // a life photo as multipart: bytes that hold line breaks and dashes come through unchanged
        byte[] bytes = new byte[40000];
        new Random(3).nextBytes(bytes);
        bytes[100] = '\r'; bytes[101] = '\n'; bytes[102] = '-'; bytes[103] = '-';
        File file = new File(host.getCacheDir(), "life.jpg");
        Files.write(file.toPath(), bytes);
        new UploadPhotoPresenter(host, new PhotoUploadView() {
            public void onSuccess(String url) { tell("success", url.contains("/files/")); }
            public void onError(String msg) { tell("error", msg); }
            public void showLoading() {}
            public void dismissLoading() {}
            public void showShortToast(int strRes) {}
            public void showShortToast(String text) {}
            public Context getContext() { return host; }
        }).upload(file);
        TestSupport.waitFor(() -> !told.isEmpty());
        assertEquals(Arrays.asList("success:true:true"), told);

        Map<String, Object> sent = StubServers.lastRequest("/Api/Ucenter/upload");
        assertEquals("1", sent.get("type"));
        assertEquals(uid, sent.get("uid"));
        assertEquals(UserSession.getToken(), sent.get("token"));
        assertArrayEquals(bytes, (byte[]) sent.get("upload_file"));
    }

    @Test
    public void httpErrorReachesTheErrorHookAndLoadingEnds() throws Exception {
        File picture = new File(host.getCacheDir(), "card.png");
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a type without its own endpoint posts to the bare user-centre URL, which answers 404
        new AuthUploader(new AuthView() {
            public void onUploadSuccess(String msg) { tell("success", msg); }
            public void onUploadError(int errorCode, String errorMsg) { tell("error", errorCode + " " + errorMsg); }
            public void showLoading() {}
            public void dismissLoading() { tell("dismiss", ""); }
            public void showShortToast(int strRes) {}
            public void showShortToast(String text) {}
            public Context getContext() { return host; }
        }).uploadFile(host, 5, picture.getPath());
        TestSupport.waitFor(() -> told.size() == 2);
        assertEquals(Arrays.asList("error:404 not found:true", "dismiss::true"), told);
    }
}
