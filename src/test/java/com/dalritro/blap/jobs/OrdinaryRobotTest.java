package com.dalritro.blap.jobs;

import static com.dalritro.blap.widget.DrawnMaps.robotCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.activity.MapOrdinaryActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.module.mycenter.activity.EmptyMapRobotActivity;
import com.dalritro.blap.widget.ESMapView;
import com.dalritro.standin.SimRobot;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Driving an ordinary robot from its map screen, and a robot without a map from its own screen. */
public class OrdinaryRobotTest extends AppTestCase {

    private static String state(String deviceId) {
        return standIns.robot(deviceId).status().get("workState").getAsString();
    }

    private String text(int id) {
        return ((TextView) phone.current().findViewById(id)).getText().toString();
    }

    /** Taps a control the user can reach: shown, enabled and clickable. */
    private void press(int id) {
        View view = phone.current().findViewById(id);
        assertTrue("cannot tap " + view, view.isShown() && view.isEnabled() && view.isClickable());
        tap(id);
    }

    /** Holds a direction key for a moment, then lets go. */
    private void hold(int id) {
        View key = phone.current().findViewById(id);
        assertTrue(key.isShown());
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        phone.run(500);
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        phone.run(500);
    }

    /** The cells of the robot's own map it has passed and, last, the one it is in ("x,y"). */
    private static List<String> robotTrack(SimRobot robot) {
        JsonObject ask = new JsonObject();
        ask.addProperty("transitCmd", "131");
        byte[] track = Base64.getDecoder().decode(robot.handle(ask).get("track").getAsString());
        List<String> cells = new ArrayList<>();
        for (int i = 4; i + 1 < track.length; i += 2) {
            cells.add(track[i] + "," + track[i + 1]);
        }
        return cells;
    }

    @Test
    public void startsPausesAndDrivesTheRobotOnItsLiveMap() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openRobot("Living room");
        MapOrdinaryActivity screen = phone.runUntil(MapOrdinaryActivity.class, 10000);
        assertEquals("OR-300", text(R.id.tv_title));
        ESMapView map = screen.findViewById(R.id.view_map);
        waitFor("the robot's map", () -> robotCell(map) != null, 10000);
        String charger = robotCell(map);

        press(R.id.tv_start);
        waitFor("cleaning", () -> "1".equals(state("D1001")) && "Working".equals(text(R.id.tv_device_sate)), 10000);
        assertTrue(screen.findViewById(R.id.tv_pause).isShown());

        // the live map: the room's walls, and the robot where the robot says it has been
        waitFor("the robot moving on the map", () -> robotCell(map) != null && !robotCell(map).equals(charger), 15000);
        assertTrue(robotCell(map), robotTrack(standIns.robot("D1001")).contains(robotCell(map)));

        press(R.id.tv_pause);
        waitFor("a pause", () -> "2".equals(state("D1001")) && "Standby".equals(text(R.id.tv_device_sate)), 10000);

        press(R.id.image_control);
        List<String> before = robotTrack(standIns.robot("D1001"));
        String[] at = before.get(before.size() - 1).split(",");
        hold(R.id.view_bottom);
        List<String> after = robotTrack(standIns.robot("D1001"));
        assertEquals(at[0] + "," + (Integer.parseInt(at[1]) + 4), after.get(after.size() - 1));
    }

    @Test
    public void aRobotWithoutAMapStartsOnlyAwayFromItsChargerAndIsSentHome() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openRobot("Kitchen");
        phone.runUntil(EmptyMapRobotActivity.class, 10000);
        assertEquals("ER-100", text(R.id.text_robot_name));
        assertEquals("Battery full", text(R.id.text_robot_state));

        // on its charger it cannot be sent home
        assertFalse(phone.current().findViewById(R.id.image_robot_charging).isClickable());

        press(R.id.image_robot_start);
        waitFor("cleaning", () -> "1".equals(state("D1005")) && "Working".equals(text(R.id.text_robot_state)), 10000);
        assertEquals("Pause", text(R.id.text_start));

        phone.run(3000); // the robot cleans its way away from the charger
        press(R.id.image_robot_charging);
        waitFor("going home", () -> "4".equals(state("D1005")) && "Recharging".equals(text(R.id.text_robot_state)), 10000);
    }
}
