/*
 * Gets the robot's IP address by one of two routes and reports it through a ConnectCallBlack.
 * connectRobot first checks whether the phone is already joined to the robot's soft-AP network by
 * comparing SSID prefixes. If it is, the robot address is derived from the phone's own IPv4
 * address. Otherwise it broadcasts the router credentials with an EsptouchTask and takes the
 * address the device answers from. interrupt stops both the smart-link task and the subscription,
 * using the two fields that connectRobot fills in.
 */
package com.dalritro.blap.server;

import android.content.Context;
import android.text.TextUtils;

import com.dalritro.blap.R;
import com.dalritro.blap.module.adddevice.bean.RobotNetwork;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.server.bean.ConnectCallBlack;
import com.dalritro.blap.server.bean.ConnectInfo;
import com.dalritro.blap.server.bean.ConnectResult;
import com.dalritro.blap.tool.esptouch.EsptouchTask;
import com.dalritro.blap.tool.esptouch.IEsptouchResult;
import com.dalritro.blap.utils.EspWifiAdminSimple;
import com.dalritro.blap.utils.IMLog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.reactivestreams.Publisher;

public class SmartLinkAndSoftAPClient implements ConnectClient {


    /**
     * Codes passed to ConnectCallBlack.revcice by this client. They are separate from the
     * RobotConnectFactory codes: success here is 1, not 100.
     */
    public static final int CODE_FLAIL = 0;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_SHOW_DIALOG = 2;



    private Context context;
    private EspWifiAdminSimple simple;
    private RobotNetwork mNetwork;
    /**
     * Smart-link timeout in milliseconds: 80 * 1000 = 80000.
     */
    final int TIMEOUT_ESPTOUCH = 80 * 1000;
    /**
     * Created on the worker thread only when the soft-AP check fails. Until then interrupt has no
     * task to stop.
     */
    private EsptouchTask mEsptouchTask;
    private Disposable disposable;

    public SmartLinkAndSoftAPClient(Context context, RobotNetwork network) {
        this.context = context;
        this.mNetwork = network;
        simple = new EspWifiAdminSimple(context);
    }

    @Override
    public void connectRobot(final ConnectInfo connectInfo, final ConnectCallBlack connectCallBlack) {

        // Runs a single attempt per call and overwrites any earlier disposable. The chain runs on
        // a fresh thread, because the Esptouch call can block for the whole timeout, and the
        // callback runs on the Android main thread.
        disposable = Flowable.just(mNetwork.getSoftApWiFiSSID())
                .flatMap(new Function<String, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(@NonNull String wname) throws Exception {
                        // Only the text before the first underscore is compared, and the
                        // underscore must be past position 0 in both names. For example, wanted
                        // "Robot_AB12" and current "Robot_7F" both give "Robot" and emit true,
                        // while "_AB12" or a name with no underscore emits false.
                        int porAsking = wname.indexOf("_");
                        if (porAsking > 0) {
                            String errorCurrent = simple.getWifiConnectedSsid();
                            int porCurrent = errorCurrent.indexOf("_");
                            if (porCurrent > 0) {
                                String naskAsking = wname.substring(0, porAsking);
                                String nameCurret = errorCurrent.substring(0, porCurrent);
                                IMLog.e("222", "==截取的要求连接的===" + naskAsking);
                                IMLog.e("222", "==截取的当前的===" + nameCurret);

                                if (naskAsking.equals(nameCurret)) {
                                    return Flowable.just(true);
                                }
                            }
                        }

                        return Flowable.just(false);
                    }
                })
                .map(new Function<Boolean, String>() {
                    @Override
                    public String apply(@NonNull Boolean satisfy) throws Exception {
                        // True means the phone is on the robot's own access point, so no
                        // smart-link broadcast is needed.
                        if (satisfy) {
                            //说明机器人已经连接成功 拿到机器人IP
                            String myIp = getIpAddressString();
                            if (TextUtils.isEmpty(myIp)) {
                                IMLog.e("222", "==获取不到自己的ip===");
                                return "";
                            } else {
                                IMLog.e("222", "==自己的===" + myIp);

                                String headIp = myIp.substring(0, myIp.lastIndexOf("."));
                                String robotIP = headIp + ".1";
                                IMLog.e("222", "==拼接的IP===" + robotIP);
                                return robotIP;
                            }
                        } else {
                            try {
                                // Broadcasts the router SSID, BSSID and password from connectInfo,
                                // then blocks in executeForResult for up to TIMEOUT_ESPTOUCH.
                                mEsptouchTask = new EsptouchTask(connectInfo.getApSsid(), connectInfo.getApBssid(), connectInfo.getApPassword(), TIMEOUT_ESPTOUCH, context);

                                IEsptouchResult esptouchResult = mEsptouchTask.executeForResult();
                                if (esptouchResult.isSuc()) {
                                    String robotIP = esptouchResult.getInetAddress().toString();
                                    return robotIP.substring(1);
                                }

                                // "ERROR" marks a failed or thrown smart-link attempt, and the
                                // empty string marks a missing own IP. The subscriber turns both
                                // into a failure report.
                                return "ERROR";
                            } catch (Exception e) {
                                e.printStackTrace();
                                return "ERROR";
                            }
                        }

                    }
                }).onBackpressureBuffer().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String robotIP) throws Exception {
                        // Both marker values submit an SL_SDK_FAIL record for this robot and SSID,
                        // then return CODE_SHOW_DIALOG instead of an address.
                        if (TextUtils.isEmpty(robotIP)) {
                            //提交错误信息 ssid
                            ConnectApi.getInstans().submitConnectInfo("", connectInfo.getRobotId(), "1", "0", "SL_SDK_FAIL", connectInfo.getApSsid(), connectInfo.getWifiFrequency());
                            connectCallBlack.revcice(CODE_SHOW_DIALOG, new ConnectResult(context.getString(R.string.空)));
                        } else {

                            if ("ERROR".equals(robotIP)) {
                                //提交错误信息 ssid
                                ConnectApi.getInstans().submitConnectInfo("", connectInfo.getRobotId(), "1", "0", "SL_SDK_FAIL", connectInfo.getApSsid(), connectInfo.getWifiFrequency());
                                connectCallBlack.revcice(CODE_SHOW_DIALOG, new ConnectResult(context.getString(R.string.空)));
                            } else {
                                IMLog.e("222", "===esptouch=的=robotIP==" + robotIP);
                                // Any other string is treated as the robot's IP and delivered with
                                // CODE_SUCCESS.
                                connectCallBlack.revcice(CODE_SUCCESS, new ConnectResult(robotIP, context.getString(R.string.空)));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Exceptions not caught inside the chain take the same failure route, but with
                    // an empty message in the result.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ConnectApi.getInstans().submitConnectInfo("", connectInfo.getRobotId(), "1", "0", "SL_SDK_FAIL", connectInfo.getApSsid(), connectInfo.getWifiFrequency());
                        connectCallBlack.revcice(CODE_SHOW_DIALOG, new ConnectResult(""));
                    }
                });

    }


    /**
     * Interrupting the task lets a blocked executeForResult return early, and disposing stops the
     * callback from firing afterwards. Either field may still be null if connectRobot has not
     * reached that point.
     */
    @Override
    public void interrupt() {
        if (mEsptouchTask != null) {
            mEsptouchTask.interrupt();
        }

        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Walks every network interface in the order the system lists them and returns the first IPv4
     * address that is not loopback. Returns an empty string when there is none or when the
     * interface list cannot be read.
     */
    public static String getIpAddressString() {
        try {
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }


}
