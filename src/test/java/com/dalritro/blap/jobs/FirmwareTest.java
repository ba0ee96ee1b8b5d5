/*
 * One test opens robot D1001's map screen, accepts the upgrade prompt, and then updates the MCU
 * module and then the WIFI module from the version list, checking the progress text, the toast and
 * each success message. The versions are read from two places: the simulated robot's own status
 * and the cloud's record of the robot. Each update is closed with tv_ok, which returns to the
 * version list before the next row is tapped. Finally the options screen must hide its new-version
 * marker.
 */
package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.activity.MapOrdinaryActivity;
import com.dalritro.blap.module.deviceinfor.activity.OptionOrdinaryActivity;
import com.dalritro.blap.module.deviceinfor.activity.UpdateVersionActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.standin.SimRobot;

import org.junit.Test;

/**
 * Firmware updates, offered on the robot screen when the cloud has newer versions; once every
 * module is updated the cloud knows it, and the robot's options show no new version.
 */
public class FirmwareTest extends AppTestCase {

    @Test
    public void anUpdateStartedReachesTheRobotAndShowsItsProgress() {
        // The robot handle is taken before sign-in so its status can be read after the MCU step.
        SimRobot robot = standIns.robot("D1001");
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openRobot("Living room");
        phone.runUntil(MapOrdinaryActivity.class, 10000);
        waitForText("Robot needs to be upgraded");
        tapInDialog(R.id.wd_tv_right);
        phone.runUntil(UpdateVersionActivity.class, 5000);
        waitForText("Firmware version 1.1.0");
        assertTrue(phone.texts().contains("Firmware version 2.0.1"));
        tapRow("MCU", R.id.tv_update);
        waitForText("Upgrade MCU module?");
        tapInDialog(R.id.wd_tv_right);
        // A regex matches the percentage, since the progress text changes while the update runs.
        waitFor("update progress", () -> phone.texts().stream().anyMatch(t -> t.matches("Upgrading MCU module now \\d+%")), 8000);
        assertEquals("Update request sent successfully", toast());
        waitForText("OR-300 robot MCU mode updated successfully");
        // After the MCU step the robot reports firmwareVer 1.1.0; the WIFI step's 2.0.1 is checked
        // against the cloud's record instead.
        assertEquals("1.1.0", robot.status().get("firmwareVer").getAsString());
        tap(R.id.tv_ok);
        phone.runUntil(UpdateVersionActivity.class, 5000);
        tapRow("WIFI", R.id.tv_update);
        tapInDialog(R.id.wd_tv_right);
        waitForText("OR-300 robot WIFI mode updated successfully");
        assertEquals("2.0.1", standIns.cloud.robot("D1001").get("firmwareVer"));
        tap(R.id.tv_ok);
        // runUntil returns the activity, so back is pressed on that screen directly.
        phone.runUntil(UpdateVersionActivity.class, 5000).onBackPressed();
        phone.runUntil(MapOrdinaryActivity.class, 5000);
        tap(R.id.iv_clean_record);
        OptionOrdinaryActivity options = phone.runUntil(OptionOrdinaryActivity.class, 5000);
        // Polls for up to 8000 ms instead of checking once, which gives the marker time to update
        // after the screen opens.
        waitFor("no new version on the options", () -> !options.findViewById(R.id.iv_new_version).isShown(), 8000);
    }
}
