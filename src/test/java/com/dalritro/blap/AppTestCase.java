package com.dalritro.blap;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalritro.blap.module.deviceinfor.activity.MapOrdinaryActivity;
import com.dalritro.blap.module.deviceinfor.activity.OptionOrdinaryActivity;
import com.dalritro.blap.module.laser.activity.MapLaserActivity;
import com.dalritro.blap.module.laser.activity.OptionsActivity;
import com.dalritro.blap.module.login.activity.LoginActivity;
import com.dalritro.blap.module.login.activity.ResigerActivity;
import com.dalritro.blap.module.login.activity.SelectAreaActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.standin.Phone;
import com.dalritro.standin.StandIns;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A job test: the stand-in servers run on 127.0.0.1 for the test class, and a Phone hosts the app
 * (DalriTroApplication from the manifest) for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String ACCOUNT = "user@mail.example";
    public static final String PASSWORD = "secret123";

    protected static StandIns standIns;
    protected Phone phone;
    /** Push-service logins before this test's phone started. */
    private int pushLogins;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns().start();
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    @Before
    public void newPhone() {
        pushLogins = standIns.push.logins();
        phone = new Phone();
    }

    @After
    public void closePhone() {
        phone.close();
    }

    /** Taps a view of the screen on top; a view that is not shown cannot be tapped. */
    protected void tap(int id) {
        View view = phone.current().findViewById(id);
        if (view == null || !view.isShown()) {
            throw new AssertionError("no shown view " + id + " on " + phone.current().getClass().getSimpleName() + " " + phone.texts());
        }
        view.performClick();
        phone.step();
    }

    /** Taps what shows this text (the row or button around it), as a user does. */
    protected void tapText(String text) {
        View view = find(phone.current().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " on " + phone.current().getClass().getSimpleName() + " " + phone.texts());
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        phone.step();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void type(int id, String text) {
        ((EditText) phone.current().findViewById(id)).setText(text);
    }

    /** A first run from the launcher as a new user goes: region (Europe) from the open list, agreement, sign-in screen. */
    protected LoginActivity firstRunToSignIn() {
        phone.launch();
        phone.runUntil(SelectAreaActivity.class, 20000);
        tap(R.id.europe);
        tap(R.id.login);
        phone.runUntil(ResigerActivity.class, 20000);
        phone.run(1000);
        phone.dialog().findViewById(R.id.wd_tv_right).performClick();
        tap(R.id.tv_login);
        return phone.runUntil(LoginActivity.class, 5000);
    }

    /** Signs in as a user does on a first run, then waits for the screen that follows. */
    protected <T extends Activity> T signIn(String account, String password, Class<T> next) {
        firstRunToSignIn();
        type(R.id.accountNumber, account);
        type(R.id.passWord, password);
        tap(R.id.login);
        return phone.runUntil(next, 20000);
    }

    /**
     * On the home screen, once the push channel that carries the robot's commands is up, scrolls the
     * robot list to the robot with that name and taps its row.
     */
    protected void openRobot(String name) {
        waitFor("the push channel", () -> standIns.push.logins() > pushLogins, 20000);
        RecyclerView list = phone.current().findViewById(R.id.main_recyclerView);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                phone.step();
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null && name.equals(((TextView) row.itemView.findViewById(R.id.tv_device_name)).getText().toString())) {
                    row.itemView.findViewById(R.id.carview).performClick();
                    phone.step();
                    return;
                }
            }
            phone.step();
        }
        throw new AssertionError("no robot " + name + " on the home list: " + phone.texts());
    }

    /**
     * On the home screen, opens the robot with that name and, from its screen, its options: a laser
     * robot's (OptionsActivity) or an ordinary robot's (OptionOrdinaryActivity).
     */
    protected void openOptions(String name, boolean laser) {
        openRobot(name);
        if (laser) {
            phone.runUntil(MapLaserActivity.class, 10000);
            tap(R.id.image_move);
            phone.runUntil(OptionsActivity.class, 5000);
        } else {
            phone.runUntil(MapOrdinaryActivity.class, 10000);
            tap(R.id.iv_clean_record);
            phone.runUntil(OptionOrdinaryActivity.class, 5000);
        }
    }

    /** Presses back, a screen at a time, until the home screen is on top. */
    protected void backHome() {
        for (int i = 0; i < 8 && !(phone.current() instanceof MainActivity); i++) {
            phone.current().onBackPressed();
            phone.run(300);
        }
        phone.runUntil(MainActivity.class, 3000);
    }

    /** Lets the app run until the condition holds, or fails after ms milliseconds. */
    protected void waitFor(String what, BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + " after " + ms + " ms; the screen shows " + phone.texts());
            }
            phone.step();
        }
    }

    /** The shown view (a text, or one inside view) whose text is text, or null. */
    protected static View withText(View view, String text) {
        return find(view, text);
    }

    /** Taps a view of the dialog on top. */
    protected void tapInDialog(int id) {
        phone.dialog().findViewById(id).performClick();
        phone.step();
    }

    /** Lets the app run until the screen (or a dialog over it) shows text, or fails after 8 s. */
    protected void waitForText(String text) {
        waitFor("\"" + text + "\"", () -> phone.texts().contains(text), 8000);
    }

    /** Taps the list row of the screen that shows text, or (id not 0) the view id in that row. */
    protected void tapRow(String text, int id) {
        View row = withText(phone.current().getWindow().getDecorView(), text);
        if (row == null) {
            throw new AssertionError("no row " + text + " in " + phone.texts());
        }
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        (id == 0 ? row : row.findViewById(id)).performClick();
        phone.step();
    }

    /** Drags a wheel up by rows rows of rowHeight pixels, slowly as a finger does, and lets go. */
    protected void drag(View wheel, float rowHeight, int rows) {
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, to = y - rows * rowHeight;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, to, 0));
        phone.run(500);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row of the list that shows this text, scrolled into view; null if none does. */
    protected View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            phone.step();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(name)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The texts of the view and the shown views inside it. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
