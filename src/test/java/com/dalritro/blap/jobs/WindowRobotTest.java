package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.devicecontrol.activity.CleanWindowRobotActivity;
import com.dalritro.blap.module.deviceinfor.activity.DeviceVersionActivity;
import com.dalritro.blap.module.deviceinfor.activity.DialogActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.standin.SimRobot;

import org.junit.Test;

/** The window-cleaning robot: start, cleaning modes, its firmware version, a fault. */
public class WindowRobotTest extends AppTestCase {
    private final SimRobot robot = standIns.robot("D1003");

    private String robotSays(String field) {
        return robot.status().get(field).getAsString();
    }

    private String text(int id) {
        // Reads the current activity's view; a view that is not a TextView throws
        // ClassCastException.
        return ((TextView) phone.current().findViewById(id)).getText().toString();
    }

    /** Taps a control the user can reach: shown and enabled. */
    private void press(int id) {
        View view = phone.current().findViewById(id);
        // isShown is false when any ancestor is hidden, so a control inside a hidden panel also
        // fails here.
        assertTrue("cannot tap " + view, view.isShown() && view.isEnabled());
        tap(id);
    }

    @Test
    public void startsInAModeShowsItsFirmwareAndStopsOnAFault() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openRobot("Window");
        // The screen is kept so its views can still be checked after the version and fault screens
        // close.
        CleanWindowRobotActivity screen = phone.runUntil(CleanWindowRobotActivity.class, 10000);
        assertEquals("WR-906", text(R.id.tv_name));
        waitFor("the robot's state", () -> "Standby".equals(text(R.id.tv_state)), 10000);

        press(R.id.image_center);
        waitFor("cleaning", () -> "1".equals(robotSays("workState")) && "Working".equals(text(R.id.tv_state)), 10000);
        press(R.id.tv_mode_z);
        // The robot reports "5" for the Z mode, and the screen marks the Z control as selected.
        waitFor("the Z mode", () -> "5".equals(robotSays("workMode")) && screen.findViewById(R.id.tv_mode_z).isSelected(), 10000);

        press(R.id.tv_update_version);
        phone.runUntil(DeviceVersionActivity.class, 5000);
        waitFor("the versions", () -> phone.texts().contains("Find new version 1.1.0"), 10000);
        assertTrue(phone.texts().toString(), phone.texts().contains("Standard version 1.0.0"));
        // finish() closes the version screen directly, returning to the same control screen.
        phone.current().finish();
        phone.runUntil(CleanWindowRobotActivity.class, 5000);

        // a fault stops it: its notice comes up and, dismissed, the screen says so and offers
        // neither start nor modes
        robot.raiseFault("3");
        // A fault on the robot brings up DialogActivity over the control screen.
        phone.runUntil(DialogActivity.class, 10000);
        assertTrue(phone.texts().contains("WR-906 robot malfunction go to check the fault details"));
        tap(R.id.tv_cancel);
        phone.runUntil(CleanWindowRobotActivity.class, 5000);
        waitFor("the fault", () -> "ERROR".equals(text(R.id.tv_state)), 10000);
        // With the fault shown, start and the N mode are disabled.
        assertFalse(screen.findViewById(R.id.image_center).isEnabled());
        assertFalse(screen.findViewById(R.id.tv_mode_n).isEnabled());
    }
}
