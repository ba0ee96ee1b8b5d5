/*
 * Starts every server stand-in on 127.0.0.1, as the app's settings (src/main/res/values/settings.xml)
 * expect them: the cloud (CloudServer), the push service (PushServer) with the simulated robots the
 * cloud knows (SimRobot; the cloud follows their state and keeps their faults and cleaning runs, and
 * the push service sends its notices and theirs to the robots' users), a robot waiting to be paired
 * (PairingServer, robot D5001) and the robots' cameras (CameraServer). Used by the app host (AppHost)
 * and by the tests; `main` runs them alone.
 */
package com.dalritro.standin;

import java.io.IOException;
import java.util.Map;

/** The stand-ins of one run. */
public class StandIns {
    /** The cloud's seeded robots: id, auth code, laser map, LAN port (0: none), window-cleaning robot. */
    static final Object[][] ROBOTS = {{"D1001", "A1001", false, 0, false}, {"D1002", "A1002", true, SimRobot.LAN_PORT, false},
            {"D1003", "A1003", false, 0, true}, {"D1004", "A1004", false, 0, false}, {"D1005", "A1005", false, 0, false},
            {"D1006", "A1006", true, 0, false}, {"D1007", "A1007", true, 0, false},
            {"D2001", "A2001", true, 0, false}};

    public final CloudServer cloud = new CloudServer();
    public final PushServer push = new PushServer(PushServer.PORT);
    public final SimRobot newRobot = new SimRobot("D5001", "A5001", false, 0);
    public final PairingServer pairing = new PairingServer(cloud, newRobot, "OR-300", "");
    /** The robots' cameras; the cloud keeps the passwords of D1006 and D1007 encrypted (cameraPwd), D1004 has none. */
    public final CameraServer camera = new CameraServer(CameraServer.PORT, Map.of("D1006", "246810", "D1007", "135790"));
    private final SimRobot[] robots = new SimRobot[ROBOTS.length];

    public StandIns start() throws Exception {
        cloud.start();
        for (int i = 0; i < ROBOTS.length; i++) {
            Object[] r = ROBOTS[i];
            robots[i] = new SimRobot((String) r[0], (String) r[1], (Boolean) r[2], (Integer) r[3], (Boolean) r[4]);
            String deviceId = (String) r[0];
            robots[i].setFaultRecorder(code -> cloud.addFault(deviceId, code, "Error " + code));
            robots[i].setCleanRecorder(run -> cloud.addCleanRecord(deviceId, run));
            start(robots[i]);
        }
        start(newRobot);
        push.setRobotUsers(cloud::usersOf);
        cloud.setNoticeSender(push::pushNotice);
        push.setTokenCheck((userId, token) -> userId != null && userId.equals(cloud.userIdForToken(token)));
        push.start();
        pairing.start();
        camera.start();
        return this;
    }

    /** Starts a robot that reports its state to the cloud and is reached through the push service. */
    private void start(SimRobot robot) throws IOException {
        robot.setStateReporter(state -> cloud.reportState(robot.getDeviceId(), state));
        robot.start();
        push.addRobot(robot);
    }

    /** A simulated robot by its device id. */
    public SimRobot robot(String deviceId) {
        for (SimRobot robot : robots) {
            if (robot.getDeviceId().equals(deviceId)) {
                return robot;
            }
        }
        return newRobot.getDeviceId().equals(deviceId) ? newRobot : null;
    }

    public void stop() {
        camera.stop();
        pairing.stop();
        push.stop();
        for (SimRobot robot : robots) {
            if (robot != null) {
                robot.stop();
            }
        }
        newRobot.stop();
        cloud.stop();
    }

    public static void main(String[] args) throws Exception {
        new StandIns().start();
        System.out.println("stand-ins on 127.0.0.1: cloud " + CloudServer.PORT + ", push " + PushServer.PORT
                + ", robot LAN " + SimRobot.LAN_PORT + ", pairing " + PairingServer.SOFT_AP_PORT + "/" + PairingServer.ESPTOUCH_PORT
                + "/" + PairingServer.SIMPLE_CONFIG_PORT + ", camera " + CameraServer.PORT + " (account user@mail.example / secret123)");
        Thread.currentThread().join();
    }
}
