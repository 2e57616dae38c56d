package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.SurfaceHolder;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app from its manifest under Robolectric (the host), with the replacement servers of
 * stubs/server up. It grants the runtime permissions as a user tapping Allow would, follows each activity that is
 * started, prints each screen it reaches and each notification, and reads commands on standard input (README's
 * table), each once the app has settled. Without input it shows the first screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartCamera.class, StartWebView.class, StartScroller.class, StartMediaRecorder.class, StartSms.class})
public class AppStart {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private Dialog shownDialog;
    private final List<Object> answeredPermissionRequests = new ArrayList<>();
    private final Map<String, Service> services = new HashMap<>();
    private boolean dirty;
    private int toasts;
    /** What the last printed screen offers besides ids and texts: clickable views with neither, and web buttons. */
    private final List<View> unnamed = new ArrayList<>();
    private final Map<String, String> webButtons = new HashMap<>();
    private WebView webView;
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());
    private Intent launch;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        boolean own = true;
        try {
            StubServers.start();
        } catch (IllegalStateException e) {
            // a second start talks to the servers of the first (a second user on another device)
            own = false;
            System.out.println("using the replacement servers already running");
        }
        boolean ok = true;
        try {
            org.junit.runner.Result result = new JUnitCore().run(AppStart.class);
            for (Failure failure : result.getFailures()) {
                System.out.println("failed: " + failure.getTrace());
            }
            ok = result.wasSuccessful();
        } finally {
            if (own) StubServers.stop();
        }
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // the device: mounted storage, a back camera (StartCamera), a photo in the gallery, a GPS fix
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        galleryPhoto(app);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        System.out.println("launcher: " + launcher.activityInfo.name);
        launch.setClassName(app, launcher.activityInfo.name);
        open(new Intent(launch), -1);
        settle(4000);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] words = line.split(" ", 3);
            if (!words[0].equals("wait") && !words[0].equals("screen")) calm();
            if (stack.isEmpty()) break;
            System.out.println("> " + line);
            String[] d = words.length > 2 ? words[2].split(" ") : new String[]{"0"};
            switch (words[0]) {
                case "click": click(words.length > 1 ? line.substring(6).trim() : ""); break;
                case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                case "drag": drag(words[1], d.length > 1 ? Integer.parseInt(d[0]) : 0, Integer.parseInt(d[d.length - 1]), 0); break;
                case "longclick": drag(words[1], 0, 0, Long.parseLong(d[0])); break;
                case "back": back(); break;
                case "launch": launch(); break;
                case "screen": print(); break;
                case "shot": shot(words[1]); break;
                case "wait": settle(Long.parseLong(words[1])); break;
                default: System.out.println("commands: click ID|TEXT|#N, longclick ID [MS], type ID TEXT, drag ID [DX] DY, back, launch, screen, shot FILE, wait MS");
            }
            if (words[0].equals("click") || words[0].equals("back") || words[0].equals("drag") || words[0].equals("longclick")) dirty = true;
            if (!words[0].equals("wait")) settle(300);
        }
        System.out.println("activity chain: " + chain());
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        intent = delivered(intent, cls.getClassLoader());
        if (bringToFront(cls, intent)) return;
        if (!stack.isEmpty()) top().pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        requestCodes.add(requestCode);
        System.out.println("started: " + cls.getName());
        controller.setup();
        createSurfaces(controller.get().getWindow().getDecorView());
        dirty = true;
    }

    /** The system hands an activity its own copy of the intent: the extras written to a parcel and read back. */
    private static Intent delivered(Intent intent, ClassLoader loader) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(loader);
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** A singleTask or CLEAR_TOP start of an activity already in the stack finishes those above it. */
    private boolean bringToFront(Class<? extends Activity> cls, Intent intent) {
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        if (mode != ActivityInfo.LAUNCH_SINGLE_TASK && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass() != cls) continue;
            for (int j = stack.size() - 1; j > i; j--) stack.get(j).get().finish();
            System.out.println("brought to front: " + cls.getName());
            stack.get(i).newIntent(intent);
            dirty = true;
            return true;
        }
        return false;
    }

    /** Lets the app run for ms milliseconds of real and looper time, following started and finished activities. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            dirty |= follow();
            if (ShadowToast.shownToastCount() != toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (Notification posted : shadowOf(notifications()).getAllNotifications()) {
                if (notified.add(posted)) System.out.println("notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            if (dirty) {
                shadowOf(Looper.getMainLooper()).idle();
                if (follow()) continue;
                dirty = false;
                print();
                end = Math.max(end, System.currentTimeMillis() + 500);
            }
        }
        // a screen reached as the time ran out is printed too
        if (dirty && !stack.isEmpty()) {
            dirty = false;
            print();
        }
    }

    /**
     * Before a command the app settles, as a user waits for the screen: answers in flight arrive (a thread in an HTTP
     * exchange), posted work due within a second runs (for a second of the app's clock at most, so that a countdown
     * such as the splash advert's still shows); half a second without either.
     */
    private void calm() throws Exception {
        long end = System.currentTimeMillis() + 30000, quiet = System.currentTimeMillis() + 500;
        long posted = SystemClock.uptimeMillis() + 1000;
        while (!stack.isEmpty() && System.currentTimeMillis() < Math.min(end, quiet)) {
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            boolean busy = next.toMillis() > 0 && next.toMillis() - SystemClock.uptimeMillis() < 1000 && SystemClock.uptimeMillis() < posted;
            for (StackTraceElement[] trace : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : trace) busy |= frame.getClassName().startsWith("sun.net.www.protocol.http");
            }
            if (busy) quiet = System.currentTimeMillis() + 500;
            settle(100);
        }
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The launcher icon tapped on a later launch: the system has ended the app's screens (the user left it and cleared
     * it from the recent apps); its process, services and files stay.
     */
    private void launch() throws ClassNotFoundException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        top().pause().stop();
        while (!stack.isEmpty()) {
            System.out.println("ended: " + stack.get(stack.size() - 1).get().getClass().getName());
            stack.remove(stack.size() - 1).destroy();
            requestCodes.remove(requestCodes.size() - 1);
        }
        open(new Intent(launch), -1);
    }

    private List<ShadowActivity.IntentForResult> starts() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(top().get()).getNextStartedActivityForResult()) != null; ) started.add(0, next);
        return started;
    }

    private boolean follow() throws ClassNotFoundException {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null && !answeredPermissionRequests.contains(asked)) {
                // the user taps Allow
                answeredPermissionRequests.add(asked);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] results = new int[asked.requestedPermissions.length];
                System.out.println("permissions allowed: " + String.join(", ", asked.requestedPermissions));
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                changed = true;
            }
        }
        // Robolectric keeps one list of the starts, newest first; the system opens them in the order they were started,
        // and an activity opened may start others at once (then the list is read again)
        for (List<ShadowActivity.IntentForResult> started; !stack.isEmpty() && !(started = starts()).isEmpty(); ) {
            for (ShadowActivity.IntentForResult next : started) {
                // the platform's permission dialog is answered above; other implicit intents go where the manifest says
                if (next.intent.getComponent() == null) {
                    ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next.intent, 0);
                    if (target == null || target.activityInfo == null) {
                        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
                            System.out.println("no activity for: " + next.intent);
                        }
                        continue;
                    }
                    next.intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                }
                open(next.intent, next.requestCode);
                changed = true;
            }
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // the system runs a started service: one instance per class
            runService(service);
        }
        Intent fromApp;
        while ((fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Robolectric logs every start on both lists; it was opened from the for-result list above
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            ShadowActivity finished = shadowOf(controller.get());
            Dialog left = ShadowDialog.getLatestDialog();
            if (left != null && left.isShowing() && ownedBy(left, controller.get())) left.dismiss();
            controller.pause().stop().destroy();
            stack.remove(i);
            int requestCode = requestCodes.remove(i);
            System.out.println("finished: " + controller.get().getClass().getName());
            if (i > 0 && requestCode >= 0) {
                shadowOf(stack.get(i - 1).get()).receiveResult(
                        controller.get().getIntent(), finished.getResultCode(), finished.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) top().restart().resume();
            changed = true;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            shownDialog = dialog;
            changed = true;
        }
        return changed;
    }

    /** The device's gallery holds one photo. */
    private void galleryPhoto(Application app) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // the platform derives the album id from the folder; Robolectric's media provider leaves it empty
        values.put(MediaStore.Images.Media.BUCKET_ID, "Pictures/".hashCode());
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap photo = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFC8B48A);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        Service service = services.get(name);
        if (service == null) {
            service = Robolectric.setupService((Class<Service>) Class.forName(name));
            services.put(name, service);
        }
        service.onStartCommand(intent, 0, services.size());
        if (shadowOf(service).isStoppedBySelf()) {
            // the system destroys a service that stopped itself; the next start makes a new one
            services.remove(name);
            service.onDestroy();
        }
    }

    /** Robolectric gives a SurfaceView no surface; the device creates one when the view is shown. */
    private void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) createSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Back closes the dialog on top, else goes to the activity. */
    private void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
        else top().get().onBackPressed();
    }

    /** A dialog goes with the activity it was made in, as the system removes a finished activity's windows. */
    private static boolean ownedBy(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        while (context != activity && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }

    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().get().getWindow().getDecorView();
    }

    private void print() {
        if (stack.isEmpty()) {
            System.out.println("(no activity left)");
            return;
        }
        System.out.println("screen: " + top().get().getClass().getName());
        unnamed.clear();
        webButtons.clear();
        webView = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            tree(dialog.getWindow().getDecorView(), "    ");
        } else {
            tree(top().get().getWindow().getDecorView(), "  ");
        }
    }

    private void tree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        String name = idName(view);
        if (name != null) line.append('@').append(name).append(' ');
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) line.append('"').append(text).append("\" ");
            else if (view instanceof EditText && ((EditText) view).getHint() != null) line.append("hint \"").append(((EditText) view).getHint()).append("\" ");
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) line.append("[image] ");
        if (view instanceof android.support.v4.view.ViewPager && ((android.support.v4.view.ViewPager) view).getAdapter() != null) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view;
            line.append("page ").append(pager.getCurrentItem() + 1).append(" of ").append(pager.getAdapter().getCount()).append(' ');
        }
        if (view.isClickable() && name == null && !(view instanceof TextView && ((TextView) view).length() > 0)) {
            unnamed.add(view);
            line.append("#").append(unnamed.size()).append(' ');
        }
        if (view instanceof WebView) {
            webView = (WebView) view;
            String url = webView.getUrl();
            line.append("page ").append(url);
            webButtons(url, indent + "  ");
        }
        if (line.length() > 0) System.out.println(indent + view.getClass().getSimpleName() + " " + line.toString().trim());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) tree(group.getChildAt(i), indent + (line.length() > 0 ? "  " : ""));
        }
    }

    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(view))) return view;
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The id's resource name; null for no id or a generated one. */
    private static String idName(View view) {
        if (view.getId() <= 0) return null;
        try {
            String name = view.getResources().getResourceEntryName(view.getId());
            return name == null || name.isEmpty() ? null : name;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void click(String key) throws Exception {
        if (key.matches("#\\d+") && Integer.parseInt(key.substring(1)) <= unnamed.size()) {
            tap(unnamed.get(Integer.parseInt(key.substring(1)) - 1), key);
            return;
        }
        if (webButtons.containsKey(key)) {
            runScript(webButtons.get(key));
            return;
        }
        View view = find(window(), key);
        if (view == null) {
            for (StatusBarNotification posted : notifications().getActiveNotifications()) {
                Notification n = posted.getNotification();
                if (!key.contentEquals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                        && !key.contentEquals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) continue;
                // the user pulls down the notification shade and taps it
                System.out.println("tapped notification: " + key);
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) notifications().cancel(posted.getTag(), posted.getId());
                n.contentIntent.send();
                return;
            }
            System.out.println("no visible view " + key);
            return;
        }
        while (!view.isClickable() && !(view.getParent() instanceof android.widget.AdapterView)
                && view.getParent() instanceof View) view = (View) view.getParent();
        if (view.getParent() instanceof android.widget.AdapterView) {
            // a row of a list or grid (e.g. a list dialog's choice) is tapped through its list
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            return;
        }
        tap(view, key);
    }

    /** A finger does nothing on a disabled view. */
    private static void tap(View view, String key) {
        if (view.isEnabled()) view.performClick();
        else System.out.println("disabled: " + key + " (the tap does nothing)");
    }

    /**
     * A finger dragged DX pixels right and DY down (left, up when negative) over the view, as on a wheel picker or
     * across pages; held still, a long press.
     */
    private void drag(String key, int dx, int dy, long hold) throws InterruptedException {
        View view = find(window(), key);
        if (view == null) {
            System.out.println("no visible view " + key);
            return;
        }
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * step / 10f, y + dy * step / 10f, 0));
        }
        // held in real time too, as the app may time the press by the wall clock
        long release = System.currentTimeMillis() + Math.max(hold, android.view.ViewConfiguration.getLongPressTimeout() + 200);
        while (System.currentTimeMillis() < release) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The buttons of the page the WebView shows (Robolectric runs no JavaScript, so the start reads the page). */
    private void webButtons(String url, String indent) {
        if (url == null || !url.startsWith("http")) return;
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            String html = new String(readAll(connection.getInputStream()), "UTF-8");
            Matcher button = Pattern.compile("<button[^>]*onclick=([\"'])(.*?)\\1[^>]*>(.*?)</button>").matcher(html);
            while (button.find()) {
                webButtons.put(button.group(3), button.group(2).replace("&quot;", "\""));
                System.out.println(indent + "web button \"" + button.group(3) + "\"");
            }
            Matcher link = Pattern.compile("<a[^>]*href=([\"'])(.*?)\\1[^>]*>(.*?)</a>").matcher(html);
            while (link.find()) {
                webButtons.put(link.group(3), "location.href='" + link.group(2).replace("&amp;", "&") + "'");
                System.out.println(indent + "web link \"" + link.group(3) + "\"");
            }
        } catch (java.io.IOException e) {
            System.out.println(indent + "(page not readable: " + e + ")");
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        try (java.io.InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** Runs a button's call as the page would: obj.method('text', ...) on the bridge the app registered, or a link. */
    private void runScript(String script) throws Exception {
        Matcher link = Pattern.compile("location.href='(.*)'").matcher(script);
        if (link.matches()) {
            // the page's own navigation asks the app's WebViewClient first, as a device's WebView does
            final String url = new java.net.URL(new java.net.URL(webView.getUrl()), link.group(1)).toString();
            WebViewClient client = shadowOf(webView).getWebViewClient();
            WebResourceRequest request = new WebResourceRequest() {
                public Uri getUrl() { return Uri.parse(url); }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return true; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
            };
            if (client == null || !client.shouldOverrideUrlLoading(webView, request)) webView.loadUrl(url);
            return;
        }
        Matcher call = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)").matcher(script.trim());
        if (!call.matches()) {
            System.out.println("not a bridge call: " + script);
            return;
        }
        List<String> args = new ArrayList<>();
        Matcher literal = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'|\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(call.group(3));
        while (literal.find()) {
            String text = literal.group(1) != null ? literal.group(1) : literal.group(2);
            args.add(text.replaceAll("\\\\(.)", "$1"));
        }
        Object bridge = shadowOf(webView).getJavascriptInterface(call.group(1));
        for (java.lang.reflect.Method method : bridge == null ? new java.lang.reflect.Method[0] : bridge.getClass().getMethods()) {
            if (method.getName().equals(call.group(2)) && method.getParameterCount() == args.size()) {
                System.out.println("page calls " + call.group(1) + "." + call.group(2) + args);
                method.invoke(bridge, args.toArray());
                return;
            }
        }
        System.out.println("no bridge " + call.group(1) + "." + call.group(2));
    }

    private void type(String key, String text) {
        View view = find(window(), key);
        if (view instanceof TextView) ((TextView) view).setText(text);
        else System.out.println("no text field " + key);
    }

    private void shot(String file) throws Exception {
        View root = window();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private String chain() {
        StringBuilder chain = new StringBuilder(RuntimeEnvironment.getApplication().getClass().getSimpleName());
        for (ActivityController<? extends Activity> controller : stack) chain.append(" -> ").append(controller.get().getClass().getSimpleName());
        return chain.toString();
    }
}
