/*
 * Stand-in for the phone (the host): Robolectric runs the app, and this class does what Android
 * would do around it. It starts the launcher activity from the manifest, lets the main looper run
 * in step with real time (the network answers come from the stand-in servers on real threads), with
 * display frames at the pace of its clock, starts and stops the services the app asks for, creates
 * the activities it starts (stopping the one they cover until it is on top again, passing back
 * results), leaves the app for the home screen (home) until the app starts a screen again, and reads
 * what the screen shows.
 * Call it inside a Robolectric test or AppHost.
 */
package com.dalritro.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.module.imsocket.YRPushManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's host: its activity stack, its services and its clock. */
public class Phone {
    private static final long STEP_MS = 50;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /** Activities in the order they were started; finished ones are destroyed and dropped. */
    private final List<Started> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    /**
     * Display frames come at the clock's pace, one each 15 ms of app time. Left to Robolectric, a
     * frame that asks for the next one (a list scrolling itself while a row is held dragged past its
     * edge) gets it at once, with the clock moved on, and a step never ends.
     */
    public Phone() {
        ShadowChoreographer.setPaused(true);
    }

    private static class Started {
        final ActivityController<? extends Activity> controller;
        final Started parent;
        final int requestCode;
        /** Covered by a later screen of the app: paused and stopped until it is on top again. */
        boolean stopped;

        Started(ActivityController<? extends Activity> controller, Started parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    /** Starts the manifest's MAIN/LAUNCHER activity, as a tap on the app's icon does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent, null, -1);
    }

    /** Starts one activity of the app by its intent. */
    public Activity start(Intent intent) {
        return start(intent, top(), -1);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent, Started parent, int requestCode) {
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return null; // another app's screen (settings, browser, dialer): not ours to run
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            intent.setComponent(component);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Started started = new Started(controller, parent, requestCode);
            Started covered = top();
            if (covered != null && !covered.stopped) {
                covered.controller.pause();
            }
            foreground(true);
            stack.add(started);
            // On a phone the start of a screen, up to its first layout, runs before any answer to
            // a request made while starting can be handled (the network is slower than a frame).
            // Here answers may already be queued: hold them behind a barrier until the first
            // frame has laid the screen out.
            MessageQueue queue = Looper.getMainLooper().getQueue();
            int barrier = queue.postSyncBarrier();
            try {
                controller.setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            } finally {
                queue.removeSyncBarrier(barrier);
            }
            if (covered != null && !covered.stopped) {
                covered.controller.stop();
                covered.stopped = true;
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Leaves the app for the phone's home screen, as the home key does: the screen on top is paused
     * and stopped, and the app's process is in the background until the app starts a screen again.
     */
    public void home() {
        Started top = top();
        if (top != null && !top.stopped) {
            top.controller.pause().stop();
            top.stopped = true;
        }
        foreground(false);
    }

    /** What the system's process list tells of the app's process. */
    private void foreground(boolean front) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The activity on top of the stack (the one the user sees), or null. */
    public Activity current() {
        Started top = top();
        return top == null ? null : top.controller.get();
    }

    private Started top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).controller.get().isFinishing()) {
                return stack.get(i);
            }
        }
        return null;
    }

    /** Lets the app run for about ms milliseconds of real and app time. */
    public Activity run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
        } while (System.currentTimeMillis() < end);
        return current();
    }

    /** Runs the app until an activity of that class is on top, or fails after ms milliseconds. */
    public <T extends Activity> T runUntil(Class<T> type, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
            if (type.isInstance(current())) {
                return type.cast(current());
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " after " + ms + " ms; on top: "
                + (current() == null ? "nothing" : current().getClass().getSimpleName()) + " " + texts());
    }

    /** One step: due main-thread work, started services, started and finished activities. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            startService(intent);
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            ServiceController<? extends Service> stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        ShadowActivity.IntentForResult forResult;
        while ((forResult = shadowApp.getNextStartedActivityForResult()) != null) {
            shadowApp.getNextStartedActivity();
            start(forResult.intent, top(), forResult.requestCode);
        }
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            start(intent, top(), -1);
        }
        for (Started started : new ArrayList<>(stack)) {
            Activity activity = started.controller.get();
            if (activity.isFinishing()) {
                stack.remove(started);
                if (started.parent != null && started.requestCode >= 0) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(started.parent.controller.get()).receiveResult(started.controller.getIntent(),
                            shadow.getResultCode(), shadow.getResultIntent());
                }
                destroy(started);
                Started top = top();
                if (top != null && top.stopped) {
                    top.controller.restart().resume();
                    top.stopped = false;
                }
            }
        }
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Ends the run as closing the app does: the open activities, newest first, and the running
     * services are destroyed, so that nothing of this run (push connection, listeners, timers)
     * goes on into the next one.
     */
    public void close() {
        // the app's process ends, and with it what the app keeps in static fields for its next
        // start in the same process: first the push channel's listeners (the application's among
        // them), so that no notice reaches a screen while it closes; then, below, the flags that
        // restart the push service when the app comes to the front again
        YRPushManager.getInstance().getNoticeYRIMListening().clear();
        for (int i = stack.size() - 1; i >= 0; i--) {
            destroy(stack.get(i));
        }
        stack.clear();
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        DalriTroApplication.reLoginServiceTag = false;
        DalriTroApplication.reLoginIMTag = false;
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stops a screen that is still started, and destroys it. */
    private void destroy(Started started) {
        if (!started.stopped) {
            started.controller.pause().stop();
        }
        // what the app has queued runs first, while the screen lives: Robolectric would still hand
        // a broadcast on its way to a receiver that the screen unregisters; a phone does not
        shadowOf(Looper.getMainLooper()).idle();
        started.controller.destroy();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
            controller.get().onStartCommand(intent, 0, ++startId);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A running service of the app, or null. */
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type.getName());
        return controller == null ? null : type.cast(controller.get());
    }

    /** The dialog shown on top of the current screen, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts the user sees: the current screen's, then those of a dialog shown over it. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Activity activity = current();
        if (activity != null) {
            collect(activity.getWindow().getDecorView(), texts);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Writes a PNG of the current screen (and a dialog over it); needs Robolectric's native graphics. */
    public void screenshot(String file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        draw(current() == null ? null : current().getWindow().getDecorView(), canvas, width, height, false);
        Dialog dialog = dialog();
        if (dialog != null) {
            canvas.drawColor(0x66000000);
            draw(dialog.getWindow().getDecorView(), canvas, width, height, true);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void draw(View view, Canvas canvas, int width, int height, boolean centred) {
        if (view == null) {
            return;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                centred ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
                        : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.save();
        if (centred) {
            canvas.translate(0, (height - view.getMeasuredHeight()) / 2f);
        }
        view.draw(canvas);
        canvas.restore();
    }
}
