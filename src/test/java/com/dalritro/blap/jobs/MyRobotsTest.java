package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.activity.DialogActivity;
import com.dalritro.blap.module.deviceinfor.activity.MyDeviceActivity;
import com.dalritro.blap.module.deviceinfor.activity.UpdateDeviceNameActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Test;


/**
 * J14: my robots (MyDeviceActivity: the current robot, the others, their fault state, making one the
 * default), renaming a robot (UpdateDeviceNameActivity) and removing one from the home list.
 */
public class MyRobotsTest extends AppTestCase {

    /** Nothing in the app starts MyDeviceActivity; it is opened by its launch method. */
    @Test
    public void myRobotsShowTheirFaultsAndSetTheDefault() {
        MainActivity main = signIn(ACCOUNT, PASSWORD, MainActivity.class);
        MyDeviceActivity.launch(main, "D1001", false);
        MyDeviceActivity screen = phone.runUntil(MyDeviceActivity.class, 5000);
        waitFor("the robot list", () -> row(screen, "Bedroom") != null, 10000);
        assertEquals("Living room", text(screen, R.id.tv_device_name));
        assertEquals("OR-300", text(screen, R.id.tv_device_type));
        assertNull(row(screen, "Living room"));
        assertTrue(texts(row(screen, "Bedroom")).contains("充电完成"));

        waitFor("the push channel", () -> standIns.push.loggedInUsers().contains("10001"), 30000);
        standIns.robot("D1002").raiseFault("3"); // the laser robot stops with a fault
        phone.runUntil(DialogActivity.class, 5000); // the fault notice over the screen
        tap(R.id.tv_cancel);
        phone.runUntil(MyDeviceActivity.class, 5000);
        waitFor("the fault state", () -> texts(row(screen, "Bedroom")).contains("故障"), 10000);
        assertEquals(View.VISIBLE, row(screen, "Bedroom").findViewById(R.id.iv_device_fault).getVisibility());

        row(screen, "Window").findViewById(R.id.iv_set_current).performClick();
        waitFor("the new default robot", () -> "Window".equals(text(screen, R.id.tv_device_name)), 10000);
        assertEquals("操作成功", toast());
        assertEquals("D1003", standIns.cloud.defaultRobot("10001"));
        assertEquals("WR-906", text(screen, R.id.tv_device_type));
        waitFor("the old default in the list", () -> row(screen, "Living room") != null, 10000);
        assertNull(row(screen, "Window"));
    }

    @Test
    public void aRenamedRobotShowsOnHomeAndARemovedOneLeavesIt() {
        MainActivity main = signIn(ACCOUNT, PASSWORD, MainActivity.class);
        waitFor("the robot list", () -> homeRow(main, "Kitchen") != null, 10000);
        phone.run(1000); // the home list reloads at most once a second
        UpdateDeviceNameActivity.launch(main, "D1004", "Hall camera", "1"); // as the robot's settings open it
        phone.runUntil(UpdateDeviceNameActivity.class, 5000);
        assertEquals("Hall camera", text(phone.current(), R.id.et_device_name));
        type(R.id.et_device_name, " Front door ");
        tap(R.id.tv_save);
        phone.runUntil(MainActivity.class, 5000);
        assertEquals("Operate succesful", toast());
        assertEquals("Front door", standIns.cloud.robotField("D1004", "deviceName"));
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
     * the cloud refuses (the robot is not the user's) shows the cloud's message.
     */
    @Test
    public void aRenameRefusedByTheScreenOrTheCloud() {
        MainActivity main = signIn(ACCOUNT, PASSWORD, MainActivity.class);
        UpdateDeviceNameActivity.launch(main, "D1001", "Living room", "1");
        UpdateDeviceNameActivity screen = phone.runUntil(UpdateDeviceNameActivity.class, 5000);
        EditText name = screen.findViewById(R.id.et_device_name);
        type(R.id.et_device_name, "   ");
        tap(R.id.tv_save);
        assertEquals("Robot name can not be empty", String.valueOf(name.getError()));
        type(R.id.et_device_name, "a".repeat(60));
        assertEquals(50, name.getText().length());
        type(R.id.et_device_name, "机".repeat(30));
        assertEquals(25, name.getText().length());
        assertFalse(screen.isFinishing());
        assertEquals("Living room", standIns.cloud.robotField("D1001", "deviceName"));
        tap(R.id.iv_red_back);
        phone.runUntil(MainActivity.class, 5000);

        UpdateDeviceNameActivity.launch(main, "D2001", "Study", "1"); // the friend's robot
        UpdateDeviceNameActivity other = phone.runUntil(UpdateDeviceNameActivity.class, 5000);
        type(R.id.et_device_name, "Mine now");
        tap(R.id.tv_save);
        waitFor("the cloud's refusal", () -> "This robot is no longer in your account".equals(toast()), 10000);
        assertFalse(other.isFinishing());
        assertEquals("Study", standIns.cloud.robotField("D2001", "deviceName"));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** My robots' list row of this robot, scrolled into view; null if the list has none. */
    private View row(MyDeviceActivity screen, String name) {
        return row((RecyclerView) screen.findViewById(R.id.rv_list), name);
    }

    /** The home list's row of this robot, scrolled into view; null if the list has none. */
    private View homeRow(MainActivity main, String name) {
        return row((RecyclerView) main.findViewById(R.id.main_recyclerView), name);
    }
}
