package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.app.Service;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app from its manifest under Robolectric (the host), with the replacement servers of
 * stubs/server up. It grants the runtime permissions as a user tapping Allow would, follows each activity that is
 * started, prints each screen it reaches, and reads commands on standard input:
 * click ID|TEXT, type ID TEXT, back, screen, shot FILE.png, wait MS. Without input it shows the first screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartCamera.class, com.cyvaza.jy_chat.ShadowGifImageView.class}, instrumentedPackages = "pl.droidsonroids.gif")
public class AppStart {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private Dialog shownDialog;
    private final List<Object> answeredPermissionRequests = new ArrayList<>();
    private final Map<String, Service> services = new HashMap<>();
    private boolean dirty;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServers.start();
        boolean ok = true;
        try {
            org.junit.runner.Result result = new JUnitCore().run(AppStart.class);
            for (Failure failure : result.getFailures()) {
                System.out.println("failed: " + failure.getTrace());
            }
            ok = result.wasSuccessful();
        } finally {
            StubServers.stop();
        }
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // the device: mounted storage and a back camera (StartCamera)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        System.out.println("launcher: " + launcher.activityInfo.name);
        launch.setClassName(app, launcher.activityInfo.name);
        open(launch, -1);
        settle(4000);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] words = line.split(" ", 3);
            System.out.println("> " + line);
            switch (words[0]) {
                case "click": click(words.length > 1 ? line.substring(6).trim() : ""); break;
                case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                case "back": top().get().onBackPressed(); break;
                case "screen": print(); break;
                case "shot": shot(words[1]); break;
                case "wait": settle(Long.parseLong(words[1])); break;
                default: System.out.println("commands: click ID|TEXT, type ID TEXT, back, screen, shot FILE, wait MS");
            }
            if (!words[0].equals("wait")) settle(300);
        }
        System.out.println("activity chain: " + chain());
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) top().pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        requestCodes.add(requestCode);
        System.out.println("started: " + cls.getName());
        controller.setup();
        createSurfaces(controller.get().getWindow().getDecorView());
        dirty = true;
    }

    /** Lets the app run for ms milliseconds of real and looper time, following started and finished activities. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            dirty |= follow();
            if (dirty) {
                shadowOf(Looper.getMainLooper()).idle();
                if (follow()) continue;
                dirty = false;
                print();
                end = Math.max(end, System.currentTimeMillis() + 500);
            }
        }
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
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                // the platform's permission dialog (no component) is answered above
                if (next.intent.getComponent() == null) continue;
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

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        Service service = services.get(name);
        if (service == null) {
            service = Robolectric.setupService((Class<Service>) Class.forName(name));
            services.put(name, service);
        }
        service.onStartCommand(intent, 0, services.size());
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
        if (view.getId() > 0) {
            try {
                line.append('@').append(view.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (RuntimeException ignored) {
                // a generated id has no name
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) line.append('"').append(text).append("\" ");
            else if (view instanceof EditText && ((EditText) view).getHint() != null) line.append("hint \"").append(((EditText) view).getHint()).append("\" ");
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) line.append("[image] ");
        if (line.length() > 0) System.out.println(indent + view.getClass().getSimpleName() + " " + line.toString().trim());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) tree(group.getChildAt(i), indent + (line.length() > 0 ? "  " : ""));
        }
    }

    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() > 0) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(key)) return view;
            } catch (RuntimeException ignored) {
                // a generated id has no name
            }
        }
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

    private void click(String key) {
        View view = find(window(), key);
        if (view == null) {
            System.out.println("no visible view " + key);
            return;
        }
        if (view.getParent() instanceof android.widget.AdapterView) {
            // a row of a list (e.g. a list dialog's choice) is tapped through its list
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            return;
        }
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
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
