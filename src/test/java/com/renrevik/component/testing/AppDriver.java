package com.renrevik.component.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.renrevik.component.http.HttpHelper;
import com.umeng.message.PushAgent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Drives the app under Robolectric the way a phone would: starts the launcher activity from the manifest,
 * runs the main looper (the backend replacement answers on real threads), and starts each activity the app
 * asks for with the intent it built.
 */
public final class AppDriver {
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public AppDriver() {
        // an earlier test's answers that never reached its (reset) main looper are not waited for
        synchronized (IN_FLIGHT) {
            IN_FLIGHT.clear();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the manifest names as MAIN/LAUNCHER, started with the launcher's intent. */
    public Activity launch() {
        Backend.get();
        routeFromThisApp();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /**
     * ARouter keeps the application it was first initialised with in statics, and its init runs once per JVM,
     * while Robolectric makes a new application for each test: point the router at this test's application so
     * the activities it starts are seen here. The push SDK's PushAgent, kept in a static too, is dropped when it was
     * made for an earlier test's application: this one's init makes its own, as a new process does.
     */
    private static void routeFromThisApp() {
        try {
            Field agent = PushAgent.class.getDeclaredField("instance");
            Field context = PushAgent.class.getDeclaredField("context");
            agent.setAccessible(true);
            context.setAccessible(true);
            if (agent.get(null) != null && context.get(agent.get(null)) != app()) {
                agent.set(null, null);
            }
            for (String c : new String[]{"com.alibaba.android.arouter.launcher._ARouter",
                    "com.alibaba.android.arouter.core.LogisticsCenter"}) {
                java.lang.reflect.Field f = Class.forName(c).getDeclaredField("mContext");
                f.setAccessible(true);
                if (f.get(null) != null) {
                    f.set(null, app());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts (create, start, resume, visible) the activity an intent names. */
    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            started.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the screens this driver started, newest first, through their lifecycle to destroyed, so that what
     * they registered on the app's static buses (RxBus, EventBus) does not reach into the next test.
     */
    public void close() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        started.clear();
        // a reply still on its way back would otherwise be handed to the next test's main looper
        requestsInFlight();
        trackedQueue.cancelAll(request -> true);
    }

    /** Pauses and resumes a started activity, as when the user leaves it for another screen and comes back to it. */
    public void pauseAndResume(Activity activity) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == activity) {
                c.pause().resume();
                idle();
                return;
            }
        }
        throw new IllegalArgumentException("not started by this driver: " + activity);
    }

    /** Runs what is due on the main looper, including delayed messages up to {@code ms} from now. */
    public void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies of the backend come in on other threads). */
    public void waitUntil(String what, BooleanSupplier condition) {
        // counted in real sleeps: Robolectric's clock stands still while the test waits
        for (int i = 0; i < 750; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            pause();
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's requests in flight come back and the main looper run empty (at most about 15 s). */
    public void settle() {
        Set<Request<?>> inFlight = requestsInFlight();
        int quiet = 0;
        for (int i = 0; i < 750 && quiet < 5; i++) {
            // a millisecond of the app's clock each round lets the frames it posts (layout of new rows) run
            idleFor(1);
            boolean busy;
            synchronized (inFlight) {
                busy = !inFlight.isEmpty();
            }
            quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            pause();
        }
    }

    private static RequestQueue trackedQueue;
    private static final Set<Request<?>> IN_FLIGHT = Collections.newSetFromMap(new IdentityHashMap<>());

    /** The app's requests (HttpHelper's Volley queue) from queued until their answer was handed to the app. */
    private static synchronized Set<Request<?>> requestsInFlight() {
        try {
            Field field = HttpHelper.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            RequestQueue queue = (RequestQueue) field.get(null);
            if (queue != trackedQueue) {
                trackedQueue = queue;
                queue.addRequestEventListener((request, event) -> {
                    synchronized (IN_FLIGHT) {
                        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                            IN_FLIGHT.add(request);
                        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                            IN_FLIGHT.remove(request);
                        }
                    }
                });
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return IN_FLIGHT;
    }

    /** The next activity the app started (through ARouter or an Intent), or null. */
    public Intent nextStartedIntent() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Waits for the app to start an activity (ARouter may start it from its interceptor thread) and hands back its
     * intent without starting it; fails if it starts none.
     */
    public Intent awaitStartedIntent() {
        Intent[] next = new Intent[1];
        waitUntil("an activity to be started", () -> (next[0] = nextStartedIntent()) != null);
        return next[0];
    }

    /** Waits for the app to start an activity and starts it; fails if it starts none. */
    public Activity follow() {
        return start(awaitStartedIntent());
    }

    public Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public void click(View view) {
        view.performClick();
        idle();
    }

    /** The text of every visible TextView under the view, joined by newlines. */
    public static String textOf(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append(t).append('\n');
            }
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** The first visible view under root (depth first) that matches, or null. */
    private static View firstMatching(View root, Predicate<View> match) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = firstMatching(g.getChildAt(i), match);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first visible TextView under root whose text is exactly this, or null. */
    public static TextView findText(View root, String text) {
        return (TextView) firstMatching(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first visible TextView under root whose text is exactly this (fails when there is none). */
    public static TextView viewWithText(View root, String text) {
        TextView v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows \"" + text + "\" in:\n" + textOf(root));
        }
        return v;
    }

    /** The first visible view of the class under root (depth first), or null. */
    public static <T extends View> T first(View root, Class<T> cls) {
        return cls.cast(firstMatching(root, cls::isInstance));
    }

    /** The activity's fragment of the class, or else one of its fragments' own (fails when there is none). */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        List<Fragment> top = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (Fragment f : top) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        for (Fragment f : top) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(c)) {
                    return cls.cast(c);
                }
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " in " + activity.getClass().getSimpleName());
    }

    /** Draws the activity's window into a PNG (native graphics). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
