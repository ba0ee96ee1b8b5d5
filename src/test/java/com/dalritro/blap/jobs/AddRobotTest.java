package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.adddevice.activity.ConnectErrorActivity;
import com.dalritro.blap.module.adddevice.activity.ConnectRobotActivity;
import com.dalritro.blap.module.adddevice.activity.ConnectingActivity;
import com.dalritro.blap.module.adddevice.activity.CustomCaptureActivity;
import com.dalritro.blap.module.adddevice.activity.ResetDeviceActivity;
import com.dalritro.blap.module.adddevice.activity.SearchResultsActivity;
import com.dalritro.blap.module.adddevice.activity.SelectDeviceActivity;
import com.dalritro.blap.module.adddevice.activity.WIFIloginActivity;
import com.dalritro.blap.module.adddevice.bean.RobotNetwork;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.server.bean.ConnectInfo;
import com.google.gson.Gson;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Map;

/** Adding a robot, from the home screen's add button to the robot bound and listed. */
public class AddRobotTest extends AppTestCase {

    /** The phone on that Wi-Fi, with location on and allowed (Android needs both to tell the app the SSID). */
    public static void phoneOnWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        // The shadow WifiManager hands out this connection info, so the app sees this SSID and a
        // fixed BSSID as the phone's current network.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void aResetRobotIsPairedBoundAndListed() {
        phoneOnWifi("HomeNet");
        standIns.pairing.setHomeWifi("HomeNet", "wifi-pass");
        MainActivity home = signIn(ACCOUNT, PASSWORD, MainActivity.class);
        tap(R.id.ll_add);
        phone.runUntil(SelectDeviceActivity.class, 10000);
        // The model list loads in the background, so the test polls for up to 3 s before tapping.
        waitFor("the model OR-300", () -> phone.texts().contains("OR-300"), 3000);
        tapText("OR-300");
        phone.runUntil(ResetDeviceActivity.class, 5000);
        tap(R.id.tv_how_reset);
        phone.runUntil(WIFIloginActivity.class, 5000);
        assertTrue(phone.texts().contains("HomeNet"));
        phone.run(1000); // the user types while the screen fetches the model's pairing ways
        type(R.id.edit_pw, "wifi-pass");
        tap(R.id.tv_next);
        phone.runUntil(ConnectingActivity.class, 5000);
        // Pairing and binding both run while ConnectingActivity shows, hence the long 30 s limit
        // before the home screen returns.
        phone.runUntil(MainActivity.class, 30000);
        assertEquals("Bind successful", toast());

        Map<String, String> wifi = standIns.pairing.wifi();
        assertEquals("HomeNet", wifi.get("ssid"));
        assertEquals("wifi-pass", wifi.get("password"));
        assertTrue(standIns.cloud.usersOf("D5001").contains("10001"));
        // A successful bind is reported with isSucess "1" and errorCode "100" for D5001; the
        // failures below report "0" with their own codes.
        assertTrue(standIns.cloud.reports().stream().anyMatch(r -> "robot/submitConnectInfo".equals(r.get("path"))
                && "D5001".equals(r.get("deviceId")) && "1".equals(r.get("isSucess")) && "100".equals(r.get("errorCode"))));
        RecyclerView list = home.findViewById(R.id.main_recyclerView);
        // Each poll scrolls to the last adapter item, so the new robot's row gets laid out and its
        // text reaches phone.texts().
        waitFor("the new robot on the home list", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return phone.texts().contains("Ordinary robot");
        }, 5000);
    }

    @Test
    public void aFailedPairingEndsOnTheErrorScreenWithItsCode() throws Exception {
        phoneOnWifi("HomeNet");
        standIns.pairing.setHomeWifi("HomeNet", "wifi-pass");
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        // a wrong Wi-Fi password: the robot cannot join and says so
        WIFIloginActivity.launch(phone.current(), "101", null, "OR-300", "1", "301", true);
        phone.runUntil(WIFIloginActivity.class, 5000);
        phone.run(1000); // the user types while the screen fetches the model's pairing ways
        type(R.id.edit_pw, "wrong-pass");
        tap(R.id.tv_next);
        // A wrong password ends on the error screen with code 104 in its message, and the cloud
        // gets a matching failure report.
        ConnectErrorActivity error = phone.runUntil(ConnectErrorActivity.class, 15000);
        assertEquals("Add robot failed(104)", ((TextView) error.findViewById(R.id.text_error_message)).getText().toString());
        assertTrue(standIns.cloud.reports().stream().anyMatch(r -> "robot/submitConnectInfo".equals(r.get("path"))
                && "0".equals(r.get("isSucess")) && "104".equals(r.get("errorCode"))));
        tap(R.id.tv_connect_wifi);
        phone.runUntil(WIFIloginActivity.class, 2000);

        // on the robot's hotspot (the manual way), with the robot out of reach: one retry, then code 101
        phoneOnWifi("Robot-OR-300");
        standIns.pairing.stop();
        try {
            ConnectInfo info = new ConnectInfo("HomeNet", "aa:bb:cc:dd:ee:01", "wifi-pass", "OR-300");
            info.setRobotId("101");
            // The softApWiFiSSID matches the network set just above, so connecting goes the
            // hotspot way.
            RobotNetwork network = new Gson().fromJson("{\"smartLink\":\"SL_ESP\",\"softAp\":\"SA_NORMAL\",\"softApWiFiSSID\":\"Robot-OR-300\"}",
                    RobotNetwork.class);
            ConnectingActivity.launch(phone.current(), ConnectRobotActivity.CODE_REQUEST, info, network, "1");
            // 20 s leaves room for the single retry before code 101 is shown.
            error = phone.runUntil(ConnectErrorActivity.class, 20000);
            assertEquals("Can not scan for hotspot(101)", ((TextView) error.findViewById(R.id.text_error_message)).getText().toString());
            tap(R.id.tv_connect_wifi);
            // Launched with ConnectRobotActivity.CODE_REQUEST, the error screen's Wi-Fi key
            // returns to ConnectRobotActivity, not to the Wi-Fi screen as in the first failure.
            phone.runUntil(ConnectRobotActivity.class, 2000);
        } finally {
            standIns.pairing.start();
        }
    }

    @Test
    public void aScannedRobotCodeOpensItsModelAndOtherCodesAreRefused() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        tap(R.id.ll_add);
        phone.runUntil(SelectDeviceActivity.class, 10000);
        // Three codes in turn: plain text is refused outright, a model without the qr part gets a
        // different refusal, and only the full code opens the model's search result.
        scan("hello");
        assertEquals("The QR code does not belong to robot", toast());
        scan("robot_type_model=LR-700");
        assertEquals("Check belong to company or not", toast());
        scan("qr:cfd710a9b6d84f979ada30e3357b8357&robot_type_model=LR-700");
        phone.runUntil(SearchResultsActivity.class, 5000);
        waitFor("the scanned model", () -> phone.texts().contains("Laser robot"), 5000);
        tap(R.id.tv_next);
        phone.runUntil(ResetDeviceActivity.class, 5000);
        assertTrue(phone.texts().contains("Reset robot(LR-700)"));
    }

    /** Taps the scan entry and lets the scanner's camera see that code. */
    private void scan(String code) {
        tap(R.id.tv_scanning_equipment);
        Activity scanner = phone.runUntil(CustomCaptureActivity.class, 5000);
        // Finishing the scanner with RESULT_OK and the code as the zxing result extra hands the
        // code to the screen that started it, as a real scan would.
        scanner.setResult(Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        scanner.finish();
        // The 300 ms let that screen handle the result and post its toast before the caller reads
        // it.
        phone.run(300);
    }
}
