package reco.frame.demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: plays Android's part around the app under Robolectric. It starts the launcher activity
 * from the manifest, starts the activities and services that the app asks for, hands results back
 * to their callers, moves focus with the D-pad as the input system does, and prints the screen.
 * The start (RemoteSession) and the tests drive the app only through it.
 */
public class Remote {
    /** One activity on the back stack, with the request code its caller waits on (-1: none). */
    static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Entry> stack = new ArrayList<>();
    public final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final java.util.Set<Object> seenReceivers =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>());
    private Dialog focusedDialog;
    private Toast lastToast;
    private String lastToastText = "";

    /** Starts the app as the launcher does, with the network up. */
    public Remote start() {
        // A TV has no touch screen: focus moves with the D-pad from the start.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        setNetwork(true);
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Starts the intent's activity on top of the current one, as an intent naming it does, and settles. */
    public void open(Intent intent) {
        if (top() != null) top().startActivity(intent);
        else app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
    }

    @SuppressWarnings("unchecked")
    private Class<?> classOf(Intent intent, boolean service) throws ClassNotFoundException {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = service ? app.getPackageManager().resolveService(intent, 0)
                    : app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) return null;
            return Class.forName(service ? ri.serviceInfo.name : ri.activityInfo.name);
        }
        return Class.forName(cn.getClassName());
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        try {
            Class<?> cls = classOf(intent, false);
            if (cls == null || !cls.getName().startsWith(app.getPackageName())) {
                System.out.println("(outside the app: " + intent + ")");
                return;
            }
            Activity below = top();
            if (below != null) stack.get(stack.size() - 1).controller.pause();
            ActivityController<? extends Activity> c =
                    Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
            if (below != null && !below.isFinishing()) stack.get(stack.size() - 1).controller.stop();
            stack.add(new Entry(c, requestCode));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the app until nothing more happens: main looper, HTTP replies, activity and service starts. */
    public void settle() {
        settle(Duration.ofMillis(1500));
    }

    public void settle(Duration fakeTime) {
        long steps = Math.max(10, fakeTime.toMillis() / 50);
        // Drawing a frame also moves Robolectric's clock (a vsync), so the end is kept by the clock as well.
        long end = SystemClock.uptimeMillis() + fakeTime.toMillis();
        for (int i = 0; i < steps && (i < 10 || SystemClock.uptimeMillis() < end); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean changed = housekeeping();
            // After the first 30 s of a long wait (WAIT 900), real time is given up once per simulated second.
            if (i % (i < 600 ? 4 : 20) == 0 || changed) {
                try {
                    Thread.sleep(changed ? 30 : 10);
                } catch (InterruptedException ignored) {
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        housekeeping();
        focusNewDialog();
        // An HTTP reply still on its way, or the app's own worker thread (the gateway order chain),
        // may outlast the steps above: go on (without moving the clock) until they rest, at most 10 s.
        long realEnd = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < realEnd; ) {
            quiet = appThreadsWorking() ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idle();
            housekeeping();
        }
    }

    /** True while a thread outside Robolectric's runs the app's code or a loopj request. */
    private static boolean appThreadsWorking() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            boolean app = false;
            for (StackTraceElement f : stack) {
                String c = f.getClassName();
                if (c.startsWith("org.robolectric.")) {
                    app = false;
                    break;
                }
                app |= c.startsWith("reco.frame.demo.") || c.startsWith("com.loopj.android.http.AsyncHttpRequest");
            }
            if (app) return true;
        }
        return false;
    }

    /** One round of the activity manager's work; true when something changed. */
    @SuppressWarnings("unchecked")
    private boolean housekeeping() {
        boolean changed = deliverStickyConnectivity();
        // As on Android: a finished activity that is not on top (already stopped) is destroyed at once,
        // and stopService takes effect when called, so both come before the next starts.
        changed |= destroyFinishedBelowTop();
        changed |= stopServices();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            launch(next.intent, next.requestCode);
            changed = true;
        }
        changed |= stopServices();
        Intent si;
        while ((si = shadowOf(app).getNextStartedService()) != null) {
            try {
                String name = classOf(si, true).getName();
                ServiceController<? extends Service> sc = services.get(name);
                if (sc == null) {
                    sc = Robolectric.buildService((Class<? extends Service>) Class.forName(name), si).create();
                    services.put(name, sc);
                }
                sc.withIntent(si).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            changed = true;
        }
        changed |= stopServices();
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.controller.get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (!a.isDestroyed()) {
                if (wasTop) e.controller.pause();
                e.controller.stop().destroy();
            }
            if (wasTop && !stack.isEmpty()) {
                Entry caller = stack.get(stack.size() - 1);
                if (e.requestCode >= 0) {
                    ShadowActivity sa = shadowOf(a);
                    shadowOf(caller.controller.get()).callOnActivityResult(e.requestCode, sa.getResultCode(), sa.getResultIntent());
                }
                if (!caller.controller.get().isFinishing()) caller.controller.restart().resume();
            }
            changed = true;
        }
        if (changed) publishRunningServices();
        return changed;
    }

    private boolean destroyFinishedBelowTop() {
        boolean changed = false;
        for (int i = stack.size() - 2; i >= 0; i--) {
            Entry e = stack.get(i);
            Activity a = e.controller.get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            stack.remove(i);
            if (!a.isDestroyed()) e.controller.stop().destroy();
            changed = true;
        }
        return changed;
    }

    /** Stops the services the app asked to stop so far, and updates the running-services list at once. */
    private boolean stopServices() {
        boolean changed = false;
        Intent si;
        while ((si = shadowOf(app).getNextStoppedService()) != null) {
            try {
                ServiceController<? extends Service> sc = services.remove(classOf(si, true).getName());
                if (sc != null) {
                    sc.destroy();
                    changed = true;
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        if (changed) publishRunningServices();
        return changed;
    }

    private void publishRunningServices() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /**
     * A new window takes its first focus after its first layout, as ViewRootImpl does it (Robolectric
     * gives a dialog's focus before its buttons have a size, so it would land on their panel).
     */
    private boolean focusNewDialog() {
        Dialog d = dialog();
        if (d == null || d == focusedDialog) return false;
        focusedDialog = d;
        d.getWindow().getDecorView().restoreDefaultFocus();
        return true;
    }

    /** The window that takes keys: a showing dialog, else the top activity. */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public View root() {
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        Activity a = top();
        return a == null ? null : a.getWindow().getDecorView();
    }

    private boolean dispatch(KeyEvent ev) {
        Dialog d = dialog();
        if (d != null) return d.dispatchKeyEvent(ev);
        Activity a = top();
        return a != null && a.dispatchKeyEvent(ev);
    }

    /** Presses and releases a key; arrows that nothing takes move focus as the input system does. */
    public void key(int keyCode) {
        long now = SystemClock.uptimeMillis();
        boolean handled = dispatch(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        if (!handled) {
            int dir = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                    : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                    : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                    : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            View root = root();
            if (dir != 0 && root != null) {
                View focused = root.findFocus();
                View nextView = focused != null ? focused.focusSearch(dir) : null;
                if (nextView != null) nextView.requestFocus(dir);
                else if (focused == null) root.requestFocus(dir);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        dispatch(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
        settle();
    }

    /** Types text into the focused field. */
    public boolean type(String text) {
        View root = root();
        View f = root == null ? null : root.findFocus();
        if (!(f instanceof EditText)) return false;
        ((EditText) f).setText(text);
        ((EditText) f).setSelection(((EditText) f).length()); // the cursor ends after the typed text, as with a keyboard
        settle();
        return true;
    }

    public void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * CONNECTIVITY_ACTION is sticky on Android: a receiver registered for it gets the last one soon
     * after registering, from the main looper (Robolectric would call it inside registerReceiver).
     */
    private boolean deliverStickyConnectivity() {
        boolean delivered = false;
        for (final ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (!seenReceivers.add(w)
                    || !w.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) continue;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    w.broadcastReceiver.onReceive(w.context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            });
            delivered = true;
        }
        return delivered;
    }

    /** Calls a URL of the stand-in server, as another device would (e.g. a phone binding the TV). */
    public static String call(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(readAll(in), "UTF-8");
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Saves the screen (the top activity, with a showing dialog drawn over it) as a PNG. */
    public void shot(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        decor.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The visible texts of a view tree, in drawing order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // As drawn: a password field shows its dots.
            CharSequence t = tv.getTransformationMethod() == null ? tv.getText()
                    : tv.getTransformationMethod().getTransformation(tv.getText(), tv);
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public String describe(View v) {
        if (v == null) return "none";
        String id = v.getId() > 0 ? safeName(v.getId()) : "";
        String s = v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id);
        List<String> t = texts(v);
        if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            View sel = av.getSelectedView();
            s += " item " + av.getSelectedItemPosition() + (sel == null ? "" : " " + texts(sel));
        } else if (!t.isEmpty()) {
            s += " " + (t.size() > 3 ? t.subList(0, 3) + "..." : t);
        } else if (v instanceof ImageView) {
            s += " (image)";
        }
        return s;
    }

    private String safeName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return "";
        }
    }

    /** What a user sees now: the activity, the focused view, the visible texts, a new toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        if (a == null) return "== (app closed)\n";
        sb.append("== ").append(a.getClass().getSimpleName()).append('\n');
        View root = root();
        sb.append("focus: ").append(describe(root == null ? null : root.findFocus())).append('\n');
        sb.append("texts: ").append(texts(a.getWindow().getDecorView())).append('\n');
        Dialog d = dialog();
        if (d != null) sb.append("dialog: ").append(texts(d.getWindow().getDecorView())).append('\n');
        Toast t = ShadowToast.getLatestToast();
        String tt = ShadowToast.getTextOfLatestToast();
        if (t != null && (t != lastToast || (tt != null && !tt.equals(lastToastText)))) {
            sb.append("toast: ").append(tt).append('\n');
        }
        lastToast = t;
        lastToastText = tt == null ? "" : tt;
        return sb.toString();
    }
}
