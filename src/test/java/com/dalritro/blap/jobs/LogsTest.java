package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.adddevice.activity.ConnectingActivity;
import com.dalritro.blap.module.adddevice.activity.WIFIloginActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Map;

/** What the app logs reaches the log service (LOGClientManger) and its pairing events reach the cloud (BuriedSandTool). */
public class LogsTest extends AppTestCase {

    /**
     * The sign-in's API call is logged under its tag, with its request and answer, through the log
     * SDK. Whether to log comes from the cloud (initSoft's lg) when the app starts again.
     */
    @Test
    public void aScreensApiCallIsLoggedToTheLogService() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        phone.launch();
        phone.runUntil(MainActivity.class, 20000);
        waitFor("the sign-in log", () -> logContent("登录接口") != null, 10000);
        String content = logContent("登录接口");
        assertTrue(content, content.contains("接口url=http://127.0.0.1:18080/personal/login.do"));
        assertTrue(content, content.contains("接口参数account=" + ACCOUNT));
        assertTrue(content, content.contains("接口返回="));
        assertTrue(content, content.contains("\"userId\":\"10001\""));
    }

    /**
     * The Wi-Fi step queues a pairing event (BuriedSandTool); a pairing that fails (a wrong Wi-Fi
     * password) sends it to the cloud (common/sumbitStatisticsInfo) with the failure report.
     */
    @Test
    public void theEventsOfAFailedPairingReachTheCloud() {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        standIns.pairing.setHomeWifi("HomeNet", "wifi-pass");

        MainActivity main = signIn(ACCOUNT, PASSWORD, MainActivity.class);
        WIFIloginActivity.launch(main, "101", "", "OR-300", "1", "301", true); // as the reset screen opens it
        phone.runUntil(WIFIloginActivity.class, 5000);
        phone.run(1000); // the screen reads the model's pairing settings from the cloud
        type(R.id.edit_pw, "wrong-pass");
        tap(R.id.tv_next);
        phone.runUntil(ConnectingActivity.class, 5000);
        waitFor("the events", () -> report("common/sumbitStatisticsInfo") != null, 20000);
        String events = report("common/sumbitStatisticsInfo").get("statics");
        assertTrue(events, events.contains("\"eventSign\":\"pw_intoSetNetworkByAuto\""));
        assertTrue(events, events.contains("\"reason\":\"aa:bb:cc:dd:ee:01\""));
        assertEquals("0", report("robot/submitConnectInfo").get("isSucess"));
    }

    private Map<String, String> report(String path) {
        for (Map<String, String> report : standIns.cloud.reports()) {
            if (path.equals(report.get("path"))) {
                return report;
            }
        }
        return null;
    }

    /** The Content of the first log group the log service got under this tag, or null. */
    private static String logContent(String tag) {
        for (String group : standIns.cloud.logs()) {
            for (JsonElement log : new JsonParser().parse(group).getAsJsonObject().getAsJsonArray("logs")) {
                JsonObject fields = log.getAsJsonObject();
                if (tag.equals(fields.get("Tag").getAsString())) {
                    return fields.get("Content").getAsString();
                }
            }
        }
        return null;
    }
}
