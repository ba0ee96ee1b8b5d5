/*
 * Provisions a device onto a Wi-Fi network with Realtek SimpleConfig and reports the outcome
 * through a ConnectCallBlack. connectRobot initialises the shared SCLibrary, then installs a
 * Handler on SCLib.TreadMsgHandler that turns the library's message codes into callback results.
 * After that it sets timings, a pin and the access point credentials, and calls rtk_sc_start, so
 * the handler is in place before any message can arrive. interrupt stops the same library
 * instance. The timing settings are static fields of SCLibrary, so they apply to every instance.
 */
package com.dalritro.blap.server;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dalritro.blap.R;
import com.dalritro.blap.server.bean.ConnectCallBlack;
import com.dalritro.blap.server.bean.ConnectInfo;
import com.dalritro.blap.server.bean.ConnectResult;
import com.dalritro.blap.server.simpleconfig.SCCtlOps;
import com.dalritro.blap.server.simpleconfig.SCParams;
import com.dalritro.blap.utils.YRLog;
import com.realtek.simpleconfiglib.SCLibrary;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs Realtek SimpleConfig through SCLibrary and reports each result message of the library to the
 * callback as CODE_SUCCESS or CODE_FLAIL.
 */
public class SmartLinkRealTalClient implements ConnectClient {

    /**
     * Result codes passed as the first argument of revcice; failure results carry only a string
     * resource, success also carries the device IP.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FLAIL = 0;
    /**
     * One library instance per client, shared by connectRobot, the message handler and interrupt.
     */
    private SCLibrary SCLib;
    private Context context;

    public SmartLinkRealTalClient(Context context) {
        this.context = context;
        SCLib = new SCLibrary();
    }

    @Override
    public void connectRobot(final ConnectInfo info, final ConnectCallBlack connectCallBlack) {
        SCLib.rtk_sc_init();
        SCLib.WifiInit(context);
        // The no-argument Handler binds to the Looper of the calling thread, so connectRobot must
        // be called on a thread that has one, such as the main thread; messages are then handled
        // on that thread.
        SCLib.TreadMsgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each case with a result either reports failure or, only for -1 with a usable IP,
                // success.
                switch (msg.what) {
                    case 0: // discovery finished
                        // The run is stopped before failure is reported, so no further library
                        // messages follow this result.
                        SCLib.rtk_sc_stop();
                        if (connectCallBlack != null) {
                            connectCallBlack.revcice(CODE_FLAIL, new ConnectResult(context.getString(R.string.空)));
                        }
                        break;
                    case 6: // split packet used with the wrong function
                        Log.d("GifHeaderParser", "packet use wrong!");
                        if (connectCallBlack != null) {
                            connectCallBlack.revcice(CODE_FLAIL, new ConnectResult(context.getString(R.string.空)));
                        }
                        SCLib.rtk_sc_stop();
                        break;
                    case 1: // discover ack: progress, the result comes later
                        // The ack bytes are handed to SCCtlOps, and no callback is made, so the
                        // run keeps going toward a later result code.
                        SCCtlOps.handle_discover_ack((byte[]) msg.obj);
                        boolean discoveredNew = SCParams.DiscoveredNew;
                        break;
                    case -1: // station connected
                        SCLib.rtk_sc_stop();
                        List info = new ArrayList<HashMap>();
                        // The library fills the list with HashMaps, and only the "IP" entry of the
                        // first one is read.
                        SCLib.rtk_sc_get_connected_sta_info(info);
                        String android_ip = ((HashMap) (info.get(0))).get("IP").toString();

                        if (!android_ip.equals("0.0.0.0")) {
                            YRLog.d("GifHeaderParser", "Client Got IP==" + android_ip);
                            if (connectCallBlack != null) {
                                if (TextUtils.isEmpty(android_ip)) {
                                    connectCallBlack.revcice(CODE_FLAIL, new ConnectResult(context.getString(R.string.空)));
                                } else {
                                    connectCallBlack.revcice(CODE_SUCCESS, new ConnectResult(android_ip, context.getString(R.string.空)));
                                }
                            }
                        } else {
                            if (connectCallBlack != null) {
                                connectCallBlack.revcice(CODE_FLAIL, new ConnectResult(context.getString(R.string.空)));
                            }
                        }
                        break;
                    // This case reports failure without calling rtk_sc_stop.
                    case -2: // connection timeout
                        Log.d("GifHeaderParser", "Discovery timeout.");
                        if (connectCallBlack != null) {
                            connectCallBlack.revcice(CODE_FLAIL, new ConnectResult(context.getString(R.string.空)));
                        }
                        break;

                    // Any message code not listed above is reported as failure.
                    default:
                        if (connectCallBlack != null) {
                            connectCallBlack.revcice(CODE_FLAIL, new ConnectResult(context.getString(R.string.空)));
                        }
                }
            }
        };

        // No subscribeOn is set, so this map runs synchronously on the thread that calls
        // connectRobot; observeOn only moves the downstream. Any exception here is reported to the
        // callback as CODE_FLAIL on the main thread.
        Flowable.just(info).map(new Function<ConnectInfo, Object>() {
            @Override
            public Object apply(@NonNull ConnectInfo connectInfo) throws Exception {
                SCLib.rtk_sc_set_packet_type(true);
                //Setup some time parameter
                SCLibrary.TotalConfigTimeMs = 2 * 60 * 1000;
                SCLibrary.OldModeConfigTimeMs = 0;
                SCLibrary.ProfileSendRounds = 1;
                SCLibrary.ProfileSendTimeIntervalMs = 1000;
                SCLibrary.PacketSendTimeIntervalMs = 0;
                // This later assignment is the one in effect, so packets are sent 10 ms apart.
                SCLibrary.PacketSendTimeIntervalMs = 10;
                SCLibrary.EachPacketSendCounts = 1;

                // Reset comes before the pin and credentials are set, so values from a previous
                // run do not carry over.
                SCLib.rtk_sc_reset();
                SCLib.rtk_sc_set_default_pin("57289961");
                SCLib.rtk_sc_set_pin("");

                // The SSID, password and BSSID come straight from the ConnectInfo passed to
                // connectRobot.
                SCLib.rtk_sc_set_ssid(connectInfo.getApSsid());
                SCLib.rtk_sc_set_password(connectInfo.getApPassword());
                SCLib.rtk_sc_set_bssid(connectInfo.getApBssid());

                // Empty destination IP and mask are passed to rtk_sc_start.
                String my_dst_ip = "";
                String my_dst_mask = "";

                //Trigger WiFi connect to specified AP and start simpleconfig connection
                SCLib.rtk_sc_start(my_dst_ip, my_dst_mask);

                // The returned value is ignored, because the success consumer below does nothing
                // and all results come through the handler.
                return connectInfo;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (connectCallBlack != null) {
                    connectCallBlack.revcice(CODE_FLAIL, new ConnectResult(context.getString(R.string.空)));
                }
            }
        });
    }

    /**
     * 中断连接机器人的过程
     */
    @Override
    public void interrupt() {
        // Stops the library only; no callback is made from here.
        SCLib.rtk_sc_stop();
    }
}
