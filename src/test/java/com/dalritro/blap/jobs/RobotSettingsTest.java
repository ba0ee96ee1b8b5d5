package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.activity.DisturbTimeActivity;
import com.dalritro.blap.module.deviceinfor.activity.MateriaActivity;
import com.dalritro.blap.module.deviceinfor.activity.UpdateDeviceNameActivity;
import com.dalritro.blap.module.deviceinfor.activity.VoicePackageActivity;
import com.dalritro.blap.module.laser.activity.OptionsActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.standin.SimRobot;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** A robot's settings, from the robot screen's options. */
public class RobotSettingsTest extends AppTestCase {

    @Test
    public void settingsReachTheRobotAndTheCloudAndAreReadBack() {
        // The robot object is read directly, so each check proves what reached the device rather
        // than what the screen claims.
        SimRobot robot = standIns.robot("D1002");
        openOptions();
        // suction: the robot takes it, and the screen shows what the robot reports
        tap(R.id.tv_fan);
        tapInDialog(R.id.rt_fan_strong);
        waitForText("Fan max");
        // The robot's own fan field is checked after the screen already shows the new label, so
        // both sides agree.
        assertEquals("3", robot.status().get("fan").getAsString());
        // do-not-disturb: switched on, then its start moved an hour later on the wheel
        tap(R.id.iv_time_switch);
        // The switch reaches the robot asynchronously, so command 211 is polled for up to 8 s
        // until isOpen is "1"; only then is the time editor opened.
        waitFor("do-not-disturb on at the robot", () -> "1".equals(robot.handle(command("211")).get("isOpen").getAsString()), 8000);
        tap(R.id.rt_time);
        DisturbTimeActivity period = phone.runUntil(DisturbTimeActivity.class, 3000);
        View wheel = period.findViewById(R.id.wheel_start_hour);
        // openOptions left the period at "22:00-08:00"; one step on the start-hour wheel gives
        // 23:00, while the end stays 08:00, as checked below.
        drag(wheel, wheel.getHeight() / 5f, 1);
        tap(R.id.tv_submit);
        phone.runUntil(OptionsActivity.class, 5000);
        waitForText("23:00-08:00");
        JsonObject dnd = robot.handle(command("211"));
        assertEquals("1", dnd.get("isOpen").getAsString());
        assertEquals("23:00", dnd.get("sTime").getAsString());
        // name: kept by the cloud
        tap(R.id.rt_robot_name);
        phone.runUntil(UpdateDeviceNameActivity.class, 3000);
        type(R.id.et_device_name, "Guest room");
        tap(R.id.tv_save);
        phone.runUntil(OptionsActivity.class, 5000);
        waitForText("Guest room");
        // The name is read from the cloud's record, not from the robot, because the cloud is where
        // it is kept.
        assertEquals("Guest room", standIns.cloud.robot("D1002").get("deviceName"));
        // consumables: the side brush's used time starts again
        tap(R.id.tv_hardware);
        phone.runUntil(MateriaActivity.class, 3000);
        // "Remain 30 hours" before the reset and "Remain 150 hours" after it, with the cloud's
        // useTime for M1 back at "0".
        waitForText("Remain 30 hours");
        tapRow("Side brush", R.id.item_refrsh);
        tapInDialog(R.id.wd_tv_right);
        waitForText("Remain 150 hours");
        assertEquals("0", material("D1002", "M1").get("useTime"));
        // Leaves the consumables screen so the voice-package row can be reached from the options
        // screen.
        phone.current().onBackPressed();
        phone.runUntil(OptionsActivity.class, 3000);
        // voice package: the robot is asked to switch
        tap(R.id.tv_voice_package);
        phone.runUntil(VoicePackageActivity.class, 3000);
        waitForText("Chime");
        tapRow("Chime", 0);
        tapInDialog(R.id.wd_tv_right);
        waitForText("Updating");
        // extParam holds JSON as a string, so the chosen sign is matched as the quoted text
        // "useVoiceSign":"2" rather than parsed.
        assertTrue(robot.status().get("extParam").getAsString().contains("\"useVoiceSign\":\"2\""));
    }

    @Test
    public void aSettingTheRobotCannotTakeShowsTheFailureAndChangesNothing() {
        SimRobot robot = standIns.robot("D1001");
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openOptions("Living room", false);
        // Waits for the screen to show the robot's loaded state before the robot drops off, so the
        // failure comes from the tap and not from loading.
        waitForText("Middle");
        robot.setOnline(false);
        try {
            tap(R.id.iv_voice_prompt);
            waitFor("the failure", () -> "robot offline".equals(toast()), 8000);
            // The voice value is still "1.5" after the refusal.
            assertEquals("1.5", robot.status().get("voice").getAsString());
        } finally {
            robot.setOnline(true);
            // the home screen handles the robot's off- and on-line notices; let it before the app closes
            phone.run(1000);
        }
    }

    /**
     * Signs in, opens the Bedroom robot with the true flag, and waits for its do-not-disturb
     * period, which the wheel step in the first test starts from.
     */
    private void openOptions() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openOptions("Bedroom", true);
        waitForText("22:00-08:00");
    }

    /**
     * Scans the cloud record's materials list for a matching materialId and returns that map, or
     * null if none matches.
     */
    private Map<String, Object> material(String deviceId, String materialId) {
        for (Object m : (List<?>) standIns.cloud.robot(deviceId).get("materials")) {
            if (materialId.equals(((Map<?, ?>) m).get("materialId"))) {
                @SuppressWarnings("unchecked")
                Map<String, Object> material = (Map<String, Object>) m;
                return material;
            }
        }
        return null;
    }

    /**
     * Builds the {"transitCmd": ...} object that SimRobot.handle answers; "211" reads the
     * do-not-disturb settings.
     */
    private static JsonObject command(String transitCmd) {
        JsonObject c = new JsonObject();
        c.addProperty("transitCmd", transitCmd);
        return c;
    }
}
