package com.cyvaza.statistics;

import static testsupport.TestSupport.idle;
import static testsupport.TestSupport.login;
import static testsupport.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.about.AboutActivity;
import com.cyvaza.browser.JY_WebBrowser;
import com.cyvaza.discovery.DiscoveryListFragment;
import com.cyvaza.framework.R;
import com.cyvaza.framework.advert.BillBoardLayout;
import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.framework.location.RefreshUserLocation;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.network.ResponseHandler;
import com.cyvaza.framework.services.AdvertStatisticsService;
import com.cyvaza.framework.statistics.JY_CyvaZaStatisticsService;
import com.cyvaza.framework.statistics.StatisticsConfig;
import com.cyvaza.framework.util.AppPrefs;
import com.cyvaza.framework.util.PageStatsReporter;
import com.cyvaza.personal.PersonalFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServers;
import testsupport.AppTestRunner;

/** Adverts, statistics, location, the server-driven jump and notifications. */
@RunWith(AppTestRunner.class)
public class MiscJobsTest {

    /** What the replacement server printed while these tests ran. */
    private static final List<String> served = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void servers() {
        if (!(System.out instanceof Tee)) System.setOut(new Tee(System.out));
        StubServers.start();
    }

    private static final class Tee extends PrintStream {
        Tee(OutputStream out) {
            super(out, true);
        }

        @Override
        public void println(String line) {
            if (line != null && line.startsWith("[stub]")) served.add(line);
            super.println(line);
        }
    }

    private static int served(String part) {
        int n = 0;
        synchronized (served) {
            for (String line : served) if (line.contains(part)) n++;
        }
        return n;
    }

    public static class Host extends BaseActivity {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        return null;
    }

    private static Intent nextActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void noStartedActivities() {
        while (nextActivity() != null) ;
    }

    /** Runs the services the app started, as the system would; returns the ones of the given class. */
    private static <S extends Service> List<S> runServices(Class<S> cls) {
        List<S> run = new ArrayList<>();
        Intent intent;
        int id = 1;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (!cls.getName().equals(intent.getComponent().getClassName())) continue;
            run.add(Robolectric.buildService(cls, intent).create().startCommand(0, id++).get());
        }
        return run;
    }

    private static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static RecyclerView adverts(View root) throws Exception {
        final BillBoardLayout board = find(root, BillBoardLayout.class);
        final RecyclerView list = (RecyclerView) board.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(board, 300);
        return list;
    }

    @Test
    public void advertsShownClickedAndReported() throws Exception {
        login("10005", "13800000005");

        // personal centre: the text advert of rh_Android_me; its click opens the in-app browser
        PersonalFragment personal = new PersonalFragment();
        host(personal);
        RecyclerView me = adverts(personal.getView());
        // one dot under the one advert
        View dots = personal.getView().findViewById(R.id.indicator_layout);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(1, ((ViewGroup) dots).getChildCount());
        View item = me.getChildAt(0);
        assertEquals("开通会员，无限畅聊", ((TextView) item.findViewById(R.id.ad_text)).getText().toString());
        // an advert update broadcast loads the position again
        final int loads = served("adverts of rh_Android_me");
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("com.cyvaza.re.action.ad.update"));
        waitFor(() -> served("adverts of rh_Android_me") > loads);
        me = adverts(personal.getView());
        item = me.getChildAt(0);
        noStartedActivities();
        item.performClick();
        Intent web = nextActivity();
        assertEquals(JY_WebBrowser.class.getName(), web.getComponent().getClassName());
        assertEquals("http://uapi.service.example/Web/Vip/index", web.getStringExtra("url"));
        // the click report, and the view and click traces through the service's queue
        runServices(AdvertStatisticsService.class);
        waitFor(() -> served("advert click: 3 at rh_Android_me") == 1 && served("GET /mkt/trace") >= 2);

        // discovery: the image advert of rh_Android_discover; its link opens outside the app
        DiscoveryListFragment discovery = new DiscoveryListFragment();
        host(discovery);
        final RecyclerView feed = find(discovery.getView(), RecyclerView.class);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        layout(feed, 1920);
        RecyclerView ads = adverts(feed);
        // the image holder takes the size of its picture once loaded
        final ImageView picture = (ImageView) ads.getChildAt(0).findViewById(R.id.ad_img);
        waitFor(() -> picture.getDrawable() != null);
        noStartedActivities();
        ads.getChildAt(0).performClick();
        Intent view = nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://uapi.service.example/Web/Vip/index", view.getDataString());
        runServices(AdvertStatisticsService.class);
        waitFor(() -> served("advert click: 1 at rh_Android_discover") == 1);
    }

    @Test
    public void pageStatisticsWrittenAndUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("10004", "13800000004");
        // a page shown and left: its start and end go to the statistics service
        Robolectric.buildActivity(AboutActivity.class).setup().pause().stop().destroy();
        List<JY_CyvaZaStatisticsService> service = runServices(JY_CyvaZaStatisticsService.class);
        assertTrue(!service.isEmpty());
        for (int i = 0; i < 30; i++) PageStatsReporter.recordPageEnd("999995", "event " + i);

        final File dir = new File(StatisticsConfig.storagePath);
        waitFor(() -> {
            File[] files = dir.listFiles();
            return files != null && files.length == 1 && files[0].length() > 2000;
        });
        final File full = dir.listFiles()[0];
        assertTrue(new String(java.nio.file.Files.readAllBytes(full.toPath()), "UTF-8").contains("|10004|"));

        // an upload that fails keeps the file
        StubServers.stop();
        PageStatsReporter.onAppBackground();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(full.exists());
        StubServers.start();

        // going to the background asks for an upload: the full file goes to the server and is removed
        PageStatsReporter.onAppBackground();
        waitFor(() -> served("statistics:") == 1 && !full.exists());
        assertEquals(1, dir.listFiles().length);

        // the service ends and is started again: its records are still written
        service.get(0).onDestroy();
        Thread.sleep(100);
        Robolectric.buildService(JY_CyvaZaStatisticsService.class).create().startCommand(0, 1);
        final File current = dir.listFiles()[0];
        final long written = current.length();
        PageStatsReporter.recordPageEnd("999995", "event after restart");
        waitFor(() -> current.length() > written);
    }

    @Test
    public void locationRefreshedSavedAndUploaded() throws Exception {
        login("10005", "13800000005");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        com.cyvaza.framework.location.LocationHelper.refreshLocation(app());
        assertEquals(1, runServices(RefreshUserLocation.class).size());
        waitFor(() -> AppPrefs.loadLocation().getLatitude().startsWith("39.9"));
        assertTrue(AppPrefs.loadLocation().getLongitude().startsWith("116.4"));

        // the service's upload, for the callers that ask for it
        Intent upload = new Intent(app(), RefreshUserLocation.class).putExtra("upload", true);
        final RefreshUserLocation service = Robolectric.buildService(RefreshUserLocation.class, upload).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(1, served("/geo/userGeoInfo.php"));
    }

    @Test
    public void serverDrivenJumpAndClose() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        JYRequest request = RequestFactory.postRequest().attachActivity(host);
        noStartedActivities();
        new ResponseHandler<JYRequest>() {
        }.dispatchResponse(request, 200, "{\"retcode\":1,\"msg\":\"\",\"jump\":{\"go\":\"190200\",\"is_close\":1}}");
        idle();
        assertEquals(AboutActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }
}
