package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.activity.DialogActivity;
import com.dalritro.blap.module.deviceinfor.activity.OptionOrdinaryActivity;
import com.dalritro.blap.module.deviceinfor.activity.UpdateDeviceNameActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * My robots, on the home list (MainFragment): the top row is the default robot, and a row
 * dragged to the top becomes it; a robot's fault shows on its row; a robot renamed in its settings
 * (UpdateDeviceNameActivity) shows there, and one removed leaves it. (MyDeviceActivity, for the
 * same job, is opened by no code.) A phone-sized screen: on Robolectric's default one the top row
 * alone fills the list.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MyRobotsTest extends AppTestCase {

    @Test
    public void aRowDraggedToTheTopBecomesTheDefaultAndAFaultShowsOnItsRow() {
        MainActivity main = signIn(ACCOUNT, PASSWORD, MainActivity.class);
        RecyclerView list = main.findViewById(R.id.main_recyclerView);
        waitFor("the robot list", () -> homeRow(main, "Window") != null, 10000);
        phone.run(1000); // the home settles: no reload of its list while the finger is down
        assertEquals("Living room", topRow(list));

        dragToTop(list, homeRow(main, "Bedroom"));
        waitFor("the new default robot", () -> "D1002".equals(standIns.cloud.defaultRobot("10001")), 10000);
        assertEquals("Bedroom", topRow(list));

        waitFor("the push channel", () -> standIns.push.loggedInUsers().contains("10001"), 30000);
        standIns.robot("D1002").raiseFault("3"); // the laser robot stops with a fault
        phone.runUntil(DialogActivity.class, 5000); // the fault notice over the home
        tap(R.id.tv_cancel);
        phone.runUntil(MainActivity.class, 5000); // back on top, the home reloads its list
        waitFor("the fault state", () -> texts(homeRow(main, "Bedroom")).contains("ERROR"), 10000);
        assertEquals("Bedroom", topRow(list));
    }

    @Test
    public void aRenamedRobotShowsOnHomeAndARemovedOneLeavesIt() {
        MainActivity main = signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openRename("Hall camera");
        type(R.id.et_device_name, " Front door ");
        tap(R.id.tv_save);
        phone.runUntil(OptionOrdinaryActivity.class, 5000);
        assertEquals("Operate succesful", toast());
        assertEquals("Front door", standIns.cloud.robotField("D1004", "deviceName"));
        backHome();
        waitFor("the new name", () -> homeRow(main, "Front door") != null, 10000);
        assertNull(homeRow(main, "Hall camera"));

        phone.run(1000);
        // swipe the Kitchen row open and tap its remove button, then confirm
        View kitchen = homeRow(main, "Kitchen");
        SwipeMenuLayout swipe = (SwipeMenuLayout) kitchen;
        swipe.smoothOpenRightMenu(0);
        swipe.computeScroll();
        ViewGroup menu = (ViewGroup) swipe.getChildAt(swipe.getChildCount() - 1); // the right-hand menu
        menu.getChildAt(0).performClick();
        phone.step();
        assertTrue(phone.texts().contains("Remove robot"));
        phone.dialog().findViewById(R.id.wd_tv_right).performClick();
        waitFor("the robot gone", () -> homeRow(main, "Kitchen") == null, 10000);
        assertTrue(standIns.cloud.usersOf("D1005").isEmpty());
        assertNotNull(homeRow(main, "Front door"));
    }

    /**
     * The rename screen's rules: no empty name, at most 50 (a Chinese character counts 2); a name
     * the cloud refuses (the robot left the account meanwhile) shows the cloud's message.
     */
    @Test
    public void aRenameRefusedByTheScreenOrTheCloud() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        UpdateDeviceNameActivity screen = openRename("Living room");
        EditText name = screen.findViewById(R.id.et_device_name);
        assertEquals("Living room", name.getText().toString());
        type(R.id.et_device_name, "   ");
        tap(R.id.tv_save);
        assertEquals("Robot name can not be empty", String.valueOf(name.getError()));
        type(R.id.et_device_name, "a".repeat(60));
        assertEquals(50, name.getText().length());
        type(R.id.et_device_name, "机".repeat(30));
        assertEquals(25, name.getText().length());
        assertFalse(screen.isFinishing());

        type(R.id.et_device_name, "Mine now");
        standIns.cloud.updateRobot("D1001", Collections.singletonMap("owner", "10002"));
        try {
            tap(R.id.tv_save);
            waitFor("the cloud's refusal", () -> "This robot is no longer in your account".equals(toast()), 10000);
            assertFalse(screen.isFinishing());
        } finally {
            standIns.cloud.updateRobot("D1001", Collections.singletonMap("owner", "10001"));
        }
        assertEquals("Living room", standIns.cloud.robotField("D1001", "deviceName"));
    }

    /** From the home, the robot's screen, its settings and there its name, as a user goes. */
    private UpdateDeviceNameActivity openRename(String robot) {
        openOptions(robot, false);
        waitForText(robot);
        tap(R.id.rt_robot_name);
        return phone.runUntil(UpdateDeviceNameActivity.class, 5000);
    }

    /** A long press on the row, then the finger moved slowly up to the list's top, and lifted. */
    private void dragToTop(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f, to = list.getChildAt(0).getTop() + 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        phone.run(800);
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 5, 0));
            phone.step();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        phone.step();
    }

    /** The name on the list's top row (the default robot's). */
    private String topRow(RecyclerView list) {
        list.scrollToPosition(0);
        phone.step();
        return texts(list.findViewHolderForAdapterPosition(0).itemView).get(0);
    }

    /** The home list's row of this robot, scrolled into view; null if the list has none. */
    private View homeRow(MainActivity main, String name) {
        return row((RecyclerView) main.findViewById(R.id.main_recyclerView), name);
    }
}
