package com.dalritro.blap.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.jobs.AddRobotTest;
import com.dalritro.blap.module.adddevice.bean.RobotNetwork;
import com.dalritro.blap.server.bean.ConnectInfo;
import com.dalritro.blap.server.bean.ConnectResult;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The pairing clients against the robot waiting to be paired (PairingServer, D5001). */
public class PairingClientsTest extends AppTestCase {

    /** The callbacks a client made: code, ip and the robot's id (or null) of each. */
    private final List<Object[]> calls = new ArrayList<>();

    private void record(int code, ConnectResult result) {
        // The robot's id is null when the result has no robot message, as with the smart-link
        // results.
        calls.add(new Object[]{code, result.getIp(), result.getRobotMsg() == null ? null : result.getRobotMsg().getDeviceId()});
    }

    /** Runs the app until a callback with a code outside 10 and 11 (progress) came, and returns that code. */
    private int awaitResult(long ms) {
        // Wall-clock deadline; the phone is stepped on every pass.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            phone.step();
            // The list is scanned from the start each time, so the first non-progress callback
            // wins, even if later ones have arrived.
            for (Object[] call : calls) {
                int code = (Integer) call[0];
                if (code != RobotConnectFactory.CODE_STATE_HTTP_ROBOT && code != RobotConnectFactory.CODE_STATE_CHECK_ROBOT) {
                    return code;
                }
            }
        }
        throw new AssertionError("no result after " + ms + " ms");
    }

    private Object[] last() {
        // Only called after awaitResult has returned, so the list holds at least one call.
        return calls.get(calls.size() - 1);
    }

    /**
     * The same home network for every test: SSID, BSSID and model are fixed, and only the password
     * changes.
     */
    private static ConnectInfo home(String password) {
        ConnectInfo info = new ConnectInfo("HomeNet", "aa:bb:cc:dd:ee:01", password, "OR-300");
        info.setRobotId("101");
        info.setWifiFrequency("0");
        return info;
    }

    private static RobotNetwork network(String smartLink, String softAp) {
        // The values are pasted into JSON unescaped, so they must not contain quotes. The hotspot
        // SSID matches the one the soft-AP test joins.
        return new Gson().fromJson("{\"smartLink\":\"" + smartLink + "\",\"softAp\":\"" + softAp + "\",\"softApWiFiSSID\":\"Robot-OR-300\"}", RobotNetwork.class);
    }

    @Test
    public void eachSmartLinkClientGivesTheRobotTheWifiAndReportsItsAddress() {
        AddRobotTest.phoneOnWifi("HomeNet");
        ConnectClient[] clients = {new SmartLinkEspClient(RuntimeEnvironment.getApplication()),
                new SmartLinkRealTalClient(RuntimeEnvironment.getApplication()),
                new SmartLinkAndSoftAPClient(RuntimeEnvironment.getApplication(), network("SL_ESP", "SA_NORMAL"))};
        // Index-aligned with clients: the combined smart-link and soft-AP client with SL_ESP is
        // expected to pair by esptouch.
        String[] ways = {"esptouch", "simpleconfig", "esptouch"};
        for (int i = 0; i < clients.length; i++) {
            // Cleared per client, so awaitResult and last() see only that client's callbacks.
            calls.clear();
            clients[i].connectRobot(home("wifi-pass"), this::record);
            assertEquals(clients[i].getClass().getSimpleName(), 1, awaitResult(10000));
            assertEquals("127.0.0.1", last()[1]);
            Map<String, String> wifi = standIns.pairing.wifi();
            assertEquals(ways[i], wifi.get("via"));
            assertEquals("HomeNet", wifi.get("ssid"));
            assertEquals("wifi-pass", wifi.get("password"));
            assertEquals("aa:bb:cc:dd:ee:01", wifi.get("bssid"));
        }
    }

    @Test
    public void aWrongWifiPasswordFailsTheSmartLinkAndIsReported() {
        standIns.pairing.setHomeWifi("HomeNet", "wifi-pass");
        // Counted before the call, so reports left by earlier tests do not count.
        long before = sdkFailures();
        try {
            new SmartLinkEspClient(RuntimeEnvironment.getApplication()).connectRobot(home("wrong-pass"), this::record);
            assertEquals(SmartLinkEspClient.CODE_FLAIL, awaitResult(10000));
            // The failure report reaches the cloud after the failure callback, so the phone runs a
            // little longer before counting.
            phone.run(500);
            assertEquals(before + 1, sdkFailures());
        } finally {
            // Reset in finally so later tests start without a home network set.
            standIns.pairing.setHomeWifi(null, null);
        }
    }

    /** The failed smart links the cloud was told of (robot/submitConnectInfo). */
    private static long sdkFailures() {
        // A matching report has the submit path, error code SL_SDK_FAIL, isSucess "0" and the home
        // SSID, and no deviceType key.
        return standIns.cloud.reports().stream().filter(r -> "robot/submitConnectInfo".equals(r.get("path"))
                && "SL_SDK_FAIL".equals(r.get("errorCode")) && "0".equals(r.get("isSucess")) && "HomeNet".equals(r.get("wifiSSid"))
                && !r.containsKey("deviceType")).count();
    }

    @Test
    public void onTheRobotsHotspotTheSoftApClientPairsAndWaitsForTheRobotAtTheCloud() {
        // The phone is on the robot's own hotspot, the softApWiFiSSID given in network().
        AddRobotTest.phoneOnWifi("Robot-OR-300");
        ConnectClient client = RobotConnectFactory.buildConnectClient(RuntimeEnvironment.getApplication(), network("SL_ESP", "SA_NORMAL"), "1");
        client.connectRobot(home("wifi-pass"), this::record);
        assertEquals(RobotConnectFactory.CODE_SUCCESS, awaitResult(15000));
        // The two progress codes must come first and in this order: the HTTP step, then the robot
        // check.
        assertEquals(RobotConnectFactory.CODE_STATE_HTTP_ROBOT, calls.get(0)[0]);
        assertEquals(RobotConnectFactory.CODE_STATE_CHECK_ROBOT, calls.get(1)[0]);
        assertEquals("127.0.0.1", last()[1]);
        assertEquals("D5001", last()[2]);
        assertEquals("softap", standIns.pairing.wifi().get("via"));
        assertTrue(standIns.cloud.knownRobots().containsKey("D5001"));
    }

    @Test
    public void theFactoryChoosesTheClientByTheModelsSoftAp() {
        // An exact class comparison, so a subclass of NormalSoftConnectClient would fail here,
        // while CameraClient below is checked with instanceof.
        assertTrue(RobotConnectFactory.buildConnectClient(RuntimeEnvironment.getApplication(), network("SL_RTEK", "SA_NORMAL"), "0")
                .getClass() == NormalSoftConnectClient.class);
        assertTrue(RobotConnectFactory.buildConnectClient(RuntimeEnvironment.getApplication(), network("SL_ESP", "SA_CAMERA"), "0")
                instanceof CameraClient);
        // A soft-AP kind the factory does not know gives no client at all.
        assertNull(RobotConnectFactory.buildConnectClient(RuntimeEnvironment.getApplication(), network("SL_ESP", "SA_OTHER"), "0"));
        assertEquals("1", RobotConnectFactory.buildConnetCode(network("SL_RTEK", "SA_CAMERA")));
        // With an empty smart-link kind, a camera model gets code "2"; with SL_RTEK it gets "1".
        assertEquals("2", RobotConnectFactory.buildConnetCode(network("", "SA_CAMERA")));
    }
}
