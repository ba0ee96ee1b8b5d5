/*
 * Drives one pairing attempt. connectRobot first reports 10, then either posts the Wi-Fi form
 * straight to the fixed robot host, or lets a one-key client deliver the credentials and posts to
 * the address it reports. The POST runs on an IO thread with its own retry loop, and the answer is
 * handled on the main thread. There a refusal, a decoding failure or an accepted answer decides
 * the next callback. After acceptance the process binding is cleared and the cloud is asked
 * whether the robot is online. Subclasses shape the form, enrich the identity and choose the
 * refusal code through the three protected hooks, and interrupt cancels whichever stage is
 * running.
 */
package com.dalritro.blap.server;

import android.content.Context;

import com.dalritro.blap.R;
import com.dalritro.blap.module.adddevice.bean.RobotNetwork;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.server.bean.ConnectCallBlack;
import com.dalritro.blap.server.bean.ConnectInfo;
import com.dalritro.blap.server.bean.ConnectResult;
import com.dalritro.blap.server.bean.RobotMsg;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 扫地机配网（softAp 为 SA_NORMAL）。
 * <ol>
 * <li>把家里 Wi-Fi 交给机器人（回调 10）：手动方式（type "1"）手机已连上机器人热点，机器人地址是 setting_robot_host；
 * 自动方式（type "0"）按 smartLink 用 SmartLinkAndSoftAPClient / SmartLinkEspClient / SmartLinkRealTalClient
 * 发出去，得到机器人在家里 Wi-Fi 上的地址。</li>
 * <li>向该地址的 {@link #ROBOT_HTTP_PORT} 发 POST /pair（表单 ssid、bssid、password），机器人应答
 * JSON：code（0 收下，非 0 拒绝）和它的身份 deviceId、appKey、authCode、deviceType、version、uid。</li>
 * <li>恢复默认网络，向云端轮询机器人是否上线（回调 11），上线回调 100（带地址和 RobotMsg），否则 113。</li>
 * </ol>
 * 发送失败时：同一份 ConnectInfo 第一次回调 102（页面恢复网络后重来），再失败回调 101。机器人拒绝回调 {@link #refusedCode()}。
 * 回调都在主线程。
 */
public class NormalSoftConnectClient implements ConnectClient {

    public static final int ROBOT_HTTP_PORT = 18200;
    private static final String TAG = "NormalSoftConnectClient";
    /**
     * Any type other than "0" takes the manual path.
     */
    private static final String TYPE_AUTO = "0";

    /**
     * 已因发送失败让页面重来过一次的配网信息
     */
    private static ConnectInfo retried;

    /**
     * Used to bind the process network and to read the robot host string; protected so subclasses
     * can use it.
     */
    protected final Context context;
    private final RobotNetwork network;
    private final String type;
    /**
     * Set only on the auto path and kept so interrupt can stop the one-key sending.
     */
    private ConnectClient smartLinkClient;
    /**
     * Holds whichever stage is running: first the POST, then the online check, which replaces it.
     */
    private Disposable disposable;

    public NormalSoftConnectClient(Context context, RobotNetwork robotNetwork, String type) {
        this.context = context;
        this.network = robotNetwork;
        this.type = type;
    }

    @Override
    public void connectRobot(final ConnectInfo connectInfo, final ConnectCallBlack connectCallBlack) {
        // Reported before anything else, so the page shows the sending state even if a later step
        // fails at once.
        connectCallBlack.revcice(RobotConnectFactory.CODE_STATE_HTTP_ROBOT, new ConnectResult(""));
        // An unknown smartLink value yields null, so auto mode then falls back to the manual path
        // below.
        smartLinkClient = TYPE_AUTO.equals(type) ? buildSmartLinkClient() : null;
        if (smartLinkClient == null) {
            // The manual path reaches the robot over its hotspot, so the process must be on Wi-Fi
            // before pair sends anything.
            ConnectUtil.bindToWifi(context);
            pair(context.getString(R.string.setting_robot_host), connectInfo, connectCallBlack);
            return;
        }
        smartLinkClient.connectRobot(connectInfo, new ConnectCallBlack() {
            private boolean done;

            @Override
            public void revcice(int resultCode, ConnectResult connectResult) {
                // SimpleConfig 可能多次回调，只认第一次
                if (done) {
                    return;
                }
                done = true;
                // 三个一键配网客户端的 CODE_SUCCESS 都是 1
                if (resultCode == SmartLinkEspClient.CODE_SUCCESS) {
                    // On success the one-key client's result carries the robot's address on the
                    // home network, so the POST goes there.
                    pair(connectResult.getIp(), connectInfo, connectCallBlack);
                } else if (smartLinkClient instanceof SmartLinkAndSoftAPClient && resultCode == SmartLinkAndSoftAPClient.CODE_SHOW_DIALOG) {
                    connectCallBlack.revcice(RobotConnectFactory.CODE_SHOW_DIALOG, new ConnectResult(""));
                } else {
                    // Any other code, including failure codes from the one-key client, goes
                    // through the retry-once rule of sendFailed.
                    sendFailed(connectInfo, connectCallBlack);
                }
            }
        });
    }

    /**
     * 自动方式用的一键配网：SL_ESP 配 SA_NORMAL 时先看手机是否已在机器人热点上，SL_ESP 只用 ESPTouch，SL_RTEK 用 SimpleConfig。
     */
    private ConnectClient buildSmartLinkClient() {
        String smartLink = network.getSmartLink();
        if ("SL_ESP".equals(smartLink)) {
            return "SA_NORMAL".equals(network.getSoftAp()) ? new SmartLinkAndSoftAPClient(context, network) : new SmartLinkEspClient(context);
        } else if ("SL_RTEK".equals(smartLink)) {
            return new SmartLinkRealTalClient(context);
        }
        // Any other smartLink value means no one-key client.
        return null;
    }

    /**
     * 发给机器人的表单
     */
    protected Map<String, String> pairForm(ConnectInfo connectInfo) {
        // LinkedHashMap keeps insertion order, so the body is always ssid, bssid, password, then
        // any keys a subclass adds.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("ssid", connectInfo.getApSsid());
        form.put("bssid", connectInfo.getApBssid());
        form.put("password", connectInfo.getApPassword());
        return form;
    }

    /**
     * 机器人收下 Wi-Fi 后可补充它的身份
     */
    protected void onAccepted(RobotMsg robotMsg) throws Exception {
    }

    /**
     * 机器人拒绝时的回调码
     */
    protected int refusedCode() {
        return RobotConnectFactory.CODE_FAIL_NO_KEY;
    }

    private void pair(final String robotIp, final ConnectInfo connectInfo, final ConnectCallBlack connectCallBlack) {
        // The form is built here on the caller's thread before the IO work starts; CameraClient
        // generates its password at this point, once per pair call.
        final Map<String, String> form = pairForm(connectInfo);
        // post runs on an IO thread and onAnswer on the main thread. Under RxJava 2 an exception
        // thrown in the onNext lambda is routed to the error lambda. So a missing code field or a
        // failing onAccepted also ends in sendFailed.
        disposable = Flowable.fromCallable(() -> post(robotIp, form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> onAnswer(robotIp, answer, connectCallBlack), throwable -> {
                    throwable.printStackTrace();
                    sendFailed(connectInfo, connectCallBlack);
                });
    }

    private void onAnswer(final String robotIp, JsonObject answer, final ConnectCallBlack connectCallBlack) throws Exception {
        // Any nonzero code is a refusal, and the identity in the answer is then ignored.
        if (answer.get("code").getAsInt() != 0) {
            connectCallBlack.revcice(refusedCode(), new ConnectResult(""));
            return;
        }
        // Gson maps the answer onto RobotMsg by field name; fields the answer lacks stay null.
        final RobotMsg robotMsg = new Gson().fromJson(answer, RobotMsg.class);
        // Runs before the binding change and callbacks, so the RobotMsg passed on already carries
        // subclass additions such as the camera password.
        onAccepted(robotMsg);
        // 机器人去连家里 Wi-Fi 了，之后找云端走默认网络
        ConnectUtil.bindToNetwork(context);
        // Sent with the address and identity so the page can show the check stage before the cloud
        // replies.
        connectCallBlack.revcice(RobotConnectFactory.CODE_STATE_CHECK_ROBOT, new ConnectResult(robotIp, "", robotMsg));
        // take(1): the first state emitted counts as online and ends the query; an error from the
        // query reports 113 with the same data.
        disposable = ConnectApi.getInstans().getRobotOnLineState(robotMsg.getDeviceId(), robotMsg.getAppKey(), robotMsg.getAuthCode(), TAG)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(robotState -> connectCallBlack.revcice(RobotConnectFactory.CODE_SUCCESS, new ConnectResult(robotIp, "", robotMsg)),
                        throwable -> connectCallBlack.revcice(RobotConnectFactory.CODE_FAIL_CHECK_ROBOT, new ConnectResult(robotIp, "", robotMsg)));
    }

    /**
     * Static and keyed by object identity. E.g. the first failure with ConnectInfo A reports 102
     * and records A, and a second failure with A reports 101. A failure with another object B
     * reports 102 again. retried stays set after 101, so further failures with A keep reporting
     * 101.
     */
    private static void sendFailed(ConnectInfo connectInfo, ConnectCallBlack connectCallBlack) {
        if (retried != connectInfo) {
            retried = connectInfo;
            connectCallBlack.revcice(RobotConnectFactory.CODE_FAIL_HTTP_ROBOT, new ConnectResult(""));
        } else {
            connectCallBlack.revcice(RobotConnectFactory.CODE_FAIL_TO_CONNECT_ROBOT_WIFI, new ConnectResult(""));
        }
    }

    /**
     * POST http://robotIp:ROBOT_HTTP_PORT/pair，最多试 3 次，每次间隔 1 秒。
     */
    private static JsonObject post(String robotIp, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys go in as written and only values are URL-encoded, with null sent as empty: e.g.
            // ssid "My Home" and password "a&b" give ssid=My+Home&bssid=...&password=a%26b.
            body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
        IOException last = null;
        // Only IOException is retried; a body that isn't a JSON object fails at once. Each attempt
        // may wait up to 5 s to connect and 10 s per read, with a 1 s pause between attempts.
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                Thread.sleep(1000);
            }
            // Each attempt opens a new connection. HttpURLConnection signals error statuses by
            // throwing from getInputStream, so those count as failed attempts too.
            HttpURLConnection conn = (HttpURLConnection) new URL("http://" + robotIp + ":" + ROBOT_HTTP_PORT + "/pair").openConnection();
            try {
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(data);
                }
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[1024];
                    for (int n; (n = in.read(chunk)) > 0; ) {
                        buf.write(chunk, 0, n);
                    }
                    // The whole body is buffered before decoding, so multi-byte UTF-8 characters
                    // split across chunks still decode correctly.
                    return new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
                }
            } catch (IOException e) {
                // The latest failure is kept so that, after the third attempt, the caller sees its
                // cause.
                last = e;
            } finally {
                conn.disconnect();
            }
        }
        // Reached only after three IOExceptions, so last is set here.
        throw last;
    }

    @Override
    public void interrupt() {
        // The one-key sending is stopped first, then the POST or online check is cancelled.
        if (smartLinkClient != null) {
            smartLinkClient.interrupt();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
