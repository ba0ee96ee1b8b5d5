package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.laser.activity.MapLaserActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.server.robotserver.RobotSocket;
import com.dalritro.blap.server.robotserver.RobotSocketManager;

import org.junit.After;
import org.junit.Test;

/** The laser robot D1002 on the LAN, driven from its map screen over RobotSocket's direct link. */
public class LanRobotTest extends AppTestCase {

    @After
    public void closeLinks() {
        RobotSocketManager.getInstance().cleanAllRobot();
    }

    @Test
    public void theMapScreenKeepsDrivingTheRobotOverTheLanWhenThePushServiceIsDown() throws Exception {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openRobot("Bedroom");
        MapLaserActivity map = phone.runUntil(MapLaserActivity.class, 10000);
        TextView area = map.findViewById(R.id.tv_area);
        waitFor("a map from the robot", () -> area.getText().toString().matches("[0-9.]+"), 10000);
        // starting the robot: its state notice (by the push service) tells the app its LAN address,
        // the next command opens the link
        tap(R.id.tv_start);
        waitFor("a LAN link to D1002", () -> {
            RobotSocket socket = RobotSocketManager.getInstance().getRobotSocket("D1002");
            return socket != null && socket.isConnectedRoBot();
        }, 20000);
        assertTrue(phone.texts().contains("Working"));

        standIns.push.stop();
        try {
            // the map screen's polls still reach the robot, and their answers show the area growing
            String before = area.getText().toString();
            waitFor("the area growing", () -> !before.equals(area.getText().toString()), 15000);
            // and a command still reaches it
            tap(R.id.tv_pause);
            phone.dialog().findViewById(R.id.tv_clean_pause).performClick();
            phone.run(1500);
            assertEquals("2", standIns.robot("D1002").status().get("workState").getAsString());
        } finally {
            standIns.push.start();
        }
    }
}
