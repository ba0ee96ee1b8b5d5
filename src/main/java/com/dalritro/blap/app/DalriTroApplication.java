/*
 * Holds process-wide state for the robot control app and wires its startup: crash reporting, XLog,
 * version info, activity-lifecycle counting, Wi-Fi network binding, the notification-click
 * receiver and the IMSocket push listener are all set up from onCreate. Each push is parsed into a
 * MapDetailInfo and routed by noteCmd and pushType into system broadcasts, RxBus events,
 * notifications or DialogActivity screens. Many of those routes first look up the robot's LAN IP,
 * port and authCode in the static robotInfoList, and fall back to DeviceInforApi.getRobotInfo when
 * the device is not cached. Notification taps return through onClickReceiver, which routes on the
 * "type" extra only while the stored login flag is true. Two activity lists, pruned in
 * onActivityDestroyed, let callers finish groups of screens by class.
 */
package com.dalritro.blap.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.dalritro.blap.R;
import com.dalritro.blap.dialog.UserAgreementDialog;
import com.dalritro.blap.module.common.activity.AccountLoginInOtherActivity;
import com.dalritro.blap.module.common.bean.DeviceInfo;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.devicecontrol.activity.CleanWindowRobotActivity;
import com.dalritro.blap.module.devicecontrol.activity.MyControlActivity;
import com.dalritro.blap.module.deviceinfor.activity.DialogActivity;
import com.dalritro.blap.module.deviceinfor.activity.MapDetailActivity;
import com.dalritro.blap.module.deviceinfor.activity.MapOrdinaryActivity;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.MapDetailInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfoData;
import com.dalritro.blap.module.deviceinfor.utils.CorrectTimeUtils;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.YRBroadcastReceiver;
import com.dalritro.blap.module.imsocket.YRPushManager;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.socketService.IMService;
import com.dalritro.blap.module.laser.activity.JMapDetailActivity;
import com.dalritro.blap.module.laser.activity.MapLaserActivity;
import com.dalritro.blap.module.login.activity.GetRobotErrorInfoActivity;
import com.dalritro.blap.module.login.activity.GetRobotErrorsListActivity;
import com.dalritro.blap.module.login.activity.LoginActivity;
import com.dalritro.blap.module.login.bean.Account;
import com.dalritro.blap.module.login.bean.Language;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.module.mycenter.activity.EmptyMapRobotActivity;
import com.dalritro.blap.module.mycenter.activity.LanguageActivity;
import com.dalritro.blap.module.mycenter.activity.LanguageDialogActivity;
import com.dalritro.blap.module.mycenter.activity.ShareRobotActivity;
import com.dalritro.blap.receiver.NetworkStatusReceiver;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.tool.LanguageSetTool;
import com.dalritro.blap.utils.BoLoUtils;
import com.dalritro.blap.utils.LOGClientManger;
import com.dalritro.blap.utils.NotificationsUtil;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.bumptech.glide.Glide;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.interceptor.BlacklistTagsFilterInterceptor;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.functions.Consumer;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Extends MultiDexApplication, and attachBaseContext also calls MultiDex.install. The static
 * helpers below go through getInstance, so they only work after onCreate has assigned app.
 */
public class DalriTroApplication extends MultiDexApplication {

    /**
     * Singleton handle assigned at the start of onCreate; it is null before that, so any static
     * helper that dereferences getInstance() depends on onCreate having run.
     */
    public static DalriTroApplication app;
    private long mTerminalType = 131073L;
    /**
     * Screens registered through addActivity; exit and gotoMainActivity finish from this list, and
     * onActivityDestroyed removes every occurrence of a destroyed activity.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Screens registered through addEnterActivity; the destroy* methods and getMsg scan this list,
     * and onActivityDestroyed removes only the first occurrence of a destroyed activity.
     */
    private List<Activity> activityDestroyList = new LinkedList<Activity>();
    /**
     * Read and cleared by the RESTART_FRONT subscriber in initSdk: when it is true as the app
     * returns to the foreground, the IM login is redone once and the flag goes back to false.
     */
    public static boolean reLoginServiceTag;
    public static boolean reLoginIMTag;
    /**
     * Shared cache of the user's robots, replaced wholesale by addRobotInfoList and searched by
     * deviceId in getUpdateDeviceInfo, getDeviceInfo and setCorrecTime; a device missing from it
     * forces a server lookup.
     */
    public static List<RobotInfoData> robotInfoList = new ArrayList<>();
    /**
     * These paths are built once, at class load, from the external storage root, so they do not
     * follow later changes to the storage location.
     */
    public static String PHOTO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Robot/Avatar/";
    public static String FIR_PATH = Environment.getExternalStorageDirectory() + "/Robot/frwmware";
    public static String LANGUAGE_PATH = Environment.getExternalStorageDirectory() + "/Robot/";

    public static String LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dalriTro/Log/";
    public static int _WIDTH = 0;
    public static int _HIEGH = 0;

    //默认地图大小
    public static float MAP_SIZE = 100;
    public static float SCREEN_SIZE = 1000;
    public static float SCALE = 1;

    /**
     * Action that onClickReceiver is registered for in onCreate; the sender puts "type",
     * "deviceId" and type-specific extras on the intent.
     */
    public static String STATUS_BAR_COVER_CLICK_ACTION = "com_eyebot_wifi_launch";

    public static String NOTICE_CLEAN = "notice_clean";
    public static String NOTICE_START = "notice_start";
    public static String NOTICE_END = "notice_end";
    //是否是登录状态
    public static boolean mIsLogin = false;
    //网络连接(移动或WIFI)状态监测标记
    public static boolean isDataConnections = false;
    /**
     * In-memory map from deviceId to the robot's LAN IP and port, filled by saveDeviceInfo; a
     * repeated deviceId overwrites the earlier entry, and nothing here persists it.
     */
    private Map<String, DeviceInfo> deviceMap = new HashMap<>();


    private String nowDeviceId;
    /**
     * Registered with LocalBroadcastManager for "YRBoadcast" in onCreate and unregistered the same
     * way in onTerminate; the two calls must use the same manager for the unregister to match.
     */
    private YRBroadcastReceiver pushBroadcastReceiver = new YRBroadcastReceiver();
    /**
     * Language code chosen in onCreate, either from the saved preference or from the system
     * locale, then handed to setLanguage.
     */
    String lanStr = "";
    private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    /**
     * Local UDP port that getUdpSocket binds to whenever it has to create a new socket.
     */
    int receivePort = 12002;

    public static DalriTroApplication getInstance() {
        return app;
    }

    private DatagramSocket socket;

    /**
     * Creates the socket lazily and recreates it after it has been closed, so callers can close it
     * freely and still get a bound socket on the next call. On SocketException the trace is
     * printed and the previous value is returned: null if no socket was ever created, otherwise
     * the closed one.
     */
    public DatagramSocket getUdpSocket() {
        if (socket != null) {
            if (socket.isClosed()) {
                try {
                    socket = new DatagramSocket(receivePort);
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            }
        } else {
            try {
                socket = new DatagramSocket(receivePort);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }

        return socket;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate() {
        super.onCreate();
        // context and app must be set before anything else runs: initXlog receives getInstance(),
        // and initNetWork and the receivers use the context field.
        context = this;
        app = this;

        // The crash upload URL comes from a string resource and is set ahead of initCrashReport;
        // the final false argument turns Bugly's debug mode off.
        CrashReport.setServerUrl(getString(R.string.setting_crash_url));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initXlog(getInstance());

        // initSdk records version code and name in YouRenSdkUtil and installs the lifecycle
        // counter that drives RESTART_FRONT, so it runs before any activity can start.
        initSdk();

        initNetWork();

        // Registers the notification-click receiver globally; onTerminate unregisters it.
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(STATUS_BAR_COVER_CLICK_ACTION);
        registerReceiver(onClickReceiver, intentFilter1);

        LocalBroadcastManager.getInstance(this).registerReceiver(pushBroadcastReceiver, new IntentFilter("YRBoadcast"));
        // If the stored language code is "meiyoushezhi", the code is derived from the system
        // locale and saved as the system language; otherwise the stored code is used as is.
        Language language = YouRenPreferences.getLanguage(DalriTroApplication.this);
        if (language.getLanguageCode().equals("meiyoushezhi")) {
            //设置系统语言
            Locale currentLocal;
            // API 24 and newer expose a locale list, whose first entry is the primary locale;
            // older releases only have the single Configuration.locale field.
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                currentLocal = getResources().getConfiguration().getLocales().get(0);
            } else {
                currentLocal = getResources().getConfiguration().locale;
            }

            String currentLocalLanguage = currentLocal.getLanguage();
            String languageEn = currentLocal.getLanguage();
            YRLog.e("设置的语言application+++", currentLocalLanguage);
            // "en".contains(x) is true when x is "en" (or a substring of it). For an en-US locale,
            // "en-US" and "en" go to judgeLanguageCode; any other language, for example "fr",
            // falls straight to "en".
            if ("en".contains(languageEn)) {
                String languageCode = currentLocal.getLanguage() + "-" + currentLocal.getCountry();
                YRLog.e("设置的语言application000", languageCode);
                lanStr =YouRenSdkUtil.judgeLanguageCode(languageCode, currentLocalLanguage);
            } else {
                lanStr = "en";
            }
            // Whatever judgeLanguageCode returned, the result is replaced with "en" unless "en"
            // contains it, so only a code such as "en" reaches saveSystemLanguage.
            if (!"en".contains(lanStr)) {
                lanStr = "en";
            }
            YouRenPreferences.saveSystemLanguage(lanStr);

            YRLog.e("设置的语言application111", lanStr);
        } else {
            lanStr = language.getLanguageCode();
        }

        YRLog.e("设置的语言application222", lanStr);
        // Applies the chosen code to the app through LanguageSetTool, passing "0" as its third
        // argument.
        setLanguage(lanStr);
        // The SLS log database setup is wrapped so that any exception is printed and startup
        // carries on.
        try {
            SLSDatabaseManager.getInstance().setupDB(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last, after language, logging and SLS setup, so pushes that arrive can already use
        // localized strings and the log upload.
        pushListener();
    }
/*
* 这里设置了默认网络为WiFi类型的网络
* */
    private NetworkStatusReceiver networkChangeReceiver;
    private IntentFilter intentFilter;

    /**
     * Two mechanisms are set up. A CONNECTIVITY_ACTION receiver flags mobile-data switches and
     * tells the user about them. On API 21+, a network request for Wi-Fi without internet
     * capability binds the process to a matching Wi-Fi network, so sockets reach the robot's
     * hotspot even though it offers no internet.
     */
    private void initNetWork() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkStatusReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
        /*网络的状态回调*/
        networkChangeReceiver.setOnNetworkListener(new NetworkStatusReceiver.onNetWorkListener() {
            @Override
            public void onNetwork(int state) {
                // 3: 切换到移动数据
                if (state == 3) {
                    // State 3 from NetworkStatusReceiver marks a switch to mobile data:
                    // isDataConnections becomes true and a localized toast is shown. Any other
                    // state resets the flag to false.
                    YRLog.e("配网日志 网络切换到移动数据", "网络切换到移动数据");
                    isDataConnections = true;
                    NotificationsUtil.newShow(getApplicationContext(), LanguageParserTool.getInstance().getStringValue("COM_CurrentNetworkHasSwitchedToMobileNetwork"));
                    // isWiFiLogin starts as true, so the current SSID is logged on each switch to
                    // mobile data.
                    if (isWiFiLogin) {
                        WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiinfo = wifi_service.getConnectionInfo();
                        String currentSSID = wifiinfo.getSSID();
                        YRLog.e("配网日志 网络切换到移动数据后,当前连接的wifi热点是s sid=", currentSSID);
                    }
                } else {
                    isDataConnections = false;
                }
            }
        });

        // NetworkRequest and NetworkCallback need API 21; older devices get only the broadcast
        // receiver.
        if (Build.VERSION.SDK_INT >= 21) {//判断版本是否支持
            try {
                final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);//网络服务

                // Removing NET_CAPABILITY_INTERNET lets the request match Wi-Fi networks that have
                // no internet access, such as a robot's own access point.
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)//指定连接类型
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);//取消能连互联网的权限

                ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {//网络连接的回调
                    @Override
                    public void onAvailable(Network network) {//网络可用的回调
                        // connMgr is captured as final for use inside the callback; the null check
                        // guards a missing system service.
                        if (connMgr != null) {
                            try {

                                NetworkInfo info=connMgr.getNetworkInfo(network);
                                YRLog.e(TAG, "==NetworkInfo="+info+"   "+Thread.currentThread().getName());
                                YRLog.bugly_e(TAG, "==NetworkInfo="+info);
                                // From API 23 the process is bound only when the SSID contains
                                // "CLEANBOTVAC_". getSSID usually wraps the name in quotes, and
                                // contains still matches because the prefix sits inside them.
                                if (Build.VERSION.SDK_INT >= 23){
                                    YRLog.e(TAG, "==设置当前网络=");
                                    WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                    WifiInfo wifiinfo = wifi_service.getConnectionInfo();
                                    String currentSSID = wifiinfo.getSSID();
                                    YRLog.e("网络切换到移动数据后,当前连接的wifi热点是s sid=", currentSSID);
                                    if (currentSSID.contains("CLEANBOTVAC_")) {
                                        connMgr.bindProcessToNetwork(network);
                                    }
                                }else {
                                    YRLog.e(TAG, "==设置当前网络=");
                                    // Below API 23 the process default network is set to any Wi-Fi
                                    // network the request delivers, with no SSID filter.
                                    ConnectivityManager.setProcessDefaultNetwork(network);
                                }
                            }catch (IllegalStateException ei){
                                // IllegalStateException from the binding calls is logged and
                                // swallowed, so the callback never throws back into
                                // ConnectivityManager.
                                YRLog.e(TAG, "ConnectivityManager.NetworkCallback.onAvailable: ");
                            }

                        }
                    }

                    @Override
                    public void onLost(Network network) {//当网络断开的回调
                        super.onLost(network);
                        // The binding is cleared only when the lost network is the one currently
                        // bound, so losing an unrelated Wi-Fi network leaves the current binding
                        // in place.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (network.equals(connMgr.getBoundNetworkForProcess())) {
                                connMgr.bindProcessToNetwork(null);
                            }
                        } else if (network.equals(ConnectivityManager.getProcessDefaultNetwork())) {
                            ConnectivityManager.setProcessDefaultNetwork(null);
                        }
                    }
                };
                // The request stays active for the life of the process; no
                // unregisterNetworkCallback exists here.
                if (connMgr != null) {
                    connMgr.requestNetwork(builder.build(), networkCallback);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*机器在同一WiFi连接的情况，保存机器内网ip和端口号*/
    public void saveDeviceInfo(String deviceId, String deviceIp, String devicePort) {
        // Keyed by deviceId; calling it twice for one device keeps only the last IP and port.
        DeviceInfo model = new DeviceInfo();
        model.setDeviceIp(deviceIp);
        model.setDevicePort(devicePort);
        deviceMap.put(deviceId, model);
    }

    /*获取机器在同一WiFi连接的情况，机器内网ip和端口号*/
    public DeviceInfo getDeviceInfo(String deviceId) {
        // Returns null for an unknown deviceId; Gson then logs the text "null".
        DeviceInfo model = deviceMap.get(deviceId);
        YRLog.e("取出机器内网IP和端口号", new Gson().toJson(model));
        return model;
    }

    private String TAG = "DalriTroApplication";


    private Context context;
    private boolean isWiFiLogin = true;

    /**
     * Handles notification taps. When logged in, "type" selects the target: "1" opens the error
     * list or one error, "2" and "3" fetch robot info and open a map or cleaning screen, "5" opens
     * ShareRobotActivity, "6" finishes side screens and relaunches to the main tab. When logged
     * out, the launch activity is started instead.
     */
    BroadcastReceiver onClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String type = intent.getStringExtra("type");
            YRLog.e("DalritroApplication", "点击了Baole通知栏type=" + type);
            String deviceId = intent.getStringExtra("deviceId");
            // getLogin rereads the preference each time, so a tap after a logout elsewhere falls
            // through to the launcher branch.
            if (getLogin()) {
                if (type.equals("1")) {
                    String errorCode = intent.getStringExtra("errorCode");
                    String errorCodeId = intent.getStringExtra("errorCodeId");
                    String authCode = intent.getStringExtra("authCode");
                    String deviceIp = intent.getStringExtra("deviceIp");
                    String devicePort = intent.getStringExtra("devicePort");

                    // Without both errorCode and errorCodeId, the whole error list for the device
                    // is shown; with both, the single error record is opened.
                    if (errorCode == null || errorCode.equals("") || errorCodeId == null || errorCodeId.equals("")) {
                        GetRobotErrorsListActivity.launch(context, deviceId, authCode, deviceIp, devicePort);
                    } else {
                        GetRobotErrorInfoActivity.launch(context, errorCode, deviceId, authCode, errorCodeId);
                    }

                } else if (type.equals("2")) {
                    YRLog.e("DalritroApplication", "点击了Baole通知栏deviceId=" + deviceId);
                    // Fetches fresh robot info before choosing a screen; onError is empty, so a
                    // failed request opens nothing.
                    DeviceInforApi.getRobotInfo(" DalritroApplication 点击通知栏userId=" + YouRenPreferences.getUserId(DalriTroApplication.this) + "   type 1故障推送  2工作开始  3工作结束 type=" + type, deviceId, new YRResultCallback<RobotInfo>() {
                        @Override
                        public void onSuccess(ResultCall<RobotInfo> resultCall) {
                            if (resultCall.getData() != null && resultCall.getData().getRobot() != null && resultCall.getData().getRobot().getModules() != null) {
                                RobotInfo robotInfo = resultCall.getData();
                                // Routing trace: inModel "906" (or null) opens
                                // CleanWindowRobotActivity; a map value of "0" (or null) opens
                                // EmptyMapRobotActivity; otherwise radar "1" opens
                                // MapLaserActivity and any other radar value opens
                                // MapOrdinaryActivity.
                                if (robotInfo.getRobot().getModules().getInModel() != null && !robotInfo.getRobot().getModules().getInModel().equals("906")) {
                                    if (robotInfo.getRobot().getModules().getMap() != null && !robotInfo.getRobot().getModules().getMap().equals("0")) {
                                        if (robotInfo != null && robotInfo.getRobot() != null) {
                                            if (robotInfo.getRobot().getModules().getRadar() != null && robotInfo.getRobot().getModules().getRadar().equals("1")) {
                                                MapLaserActivity.launch(context, robotInfo);
                                            } else {
                                                MapOrdinaryActivity.launch(context, robotInfo);
                                            }

                                        }
                                    } else {
                                        EmptyMapRobotActivity.start(context, robotInfo);
                                    }
                                } else {
                                    CleanWindowRobotActivity.launch(context, robotInfo);
                                }
                            }
                        }

                        @Override
                        public void onError(YRErrorCode errorCode) {

                        }
                    });

                } else if (type.equals("3")) {
                    String clearId = intent.getStringExtra("clearId");
                    String msg = " DalritroApplication 点击通知栏userId=" + YouRenPreferences.getUserId(DalriTroApplication.this) + "   type 1故障推送  2工作开始  3工作结束 type=" + type;
                    YRLog.e(msg, "点击了Baole通知栏clearId=" + clearId);
                    // Same decision tree as type "2", but a robot with a map opens the detail of
                    // the cleaning record clearId: JMapDetailActivity for radar "1", otherwise
                    // MapDetailActivity with the robot model.
                    DeviceInforApi.getRobotInfo(msg, deviceId, new YRResultCallback<RobotInfo>() {
                        @Override
                        public void onSuccess(ResultCall<RobotInfo> resultCall) {
                            if (resultCall.getData() != null && resultCall.getData().getRobot() != null && resultCall.getData().getRobot().getModules() != null) {
                                RobotInfo robotInfo = resultCall.getData();
                                if (robotInfo.getRobot().getModules().getInModel() != null && !robotInfo.getRobot().getModules().getInModel().equals("906")) {
                                    if (robotInfo.getRobot().getModules().getMap() != null && !robotInfo.getRobot().getModules().getMap().equals("0")) {
                                        if (robotInfo != null && robotInfo.getRobot() != null) {
                                            if (robotInfo.getRobot().getModules().getRadar() != null&&robotInfo.getRobot().getModules().getRadar().equals("1")) {
                                                JMapDetailActivity.launch(context, clearId, "3");
                                            } else {
                                                MapDetailActivity.launch(context, clearId, "3",robotInfo.getRobot().getRobotModel());
                                            }

                                        }
                                    } else {
                                        EmptyMapRobotActivity.start(context, robotInfo);
                                    }
                                } else {
                                    CleanWindowRobotActivity.launch(context, robotInfo);
                                }
                            }
                        }

                        @Override
                        public void onError(YRErrorCode errorCode) {

                        }
                    });
                } else if (type.equals("5")) {
                    // Launched from the application context with 1 as its second argument.
                    ShareRobotActivity.launch(getInstance(), 1);
                } else if (type.equals("6")) {
                    // Finishes every tracked screen except MainActivity and LoginActivity, brings
                    // the launcher to the front with CLEAR_TOP, then asks the main screen through
                    // RxBus to switch to tab "0".
                    DalriTroApplication.getInstance().destroyNoMainActivity();
                    Intent intent1 = DalriTroApplication.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(getPackageName());
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    DalriTroApplication.this.startActivity(intent1);
                    RxBus.get().post("switch_main_tab", "0");
                }
            } else {

                // When not logged in, every tap type just reopens the launch activity.
                Intent intent2 = DalriTroApplication.this.getBaseContext().getPackageManager().getLaunchIntentForPackage(getPackageName());
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DalriTroApplication.this.startActivity(intent2);

            }


        }
    };

    /**
     * Duplicates are allowed; the lifecycle callback removes all copies when the activity is
     * destroyed.
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * finish() only schedules destruction, so the removal in onActivityDestroyed happens after
     * this loop, not during it.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so the secondary dex files are loaded before
        // onCreate touches classes that live in them.
        MultiDex.install(this);
    }

    /**
     * Adds the screen to the list used by the destroy* methods and getMsg.
     */
    public void addEnterActivity(Activity activity) {
        activityDestroyList.add(activity);
    }

    /**
     * Finishes every non-null screen in activityDestroyList.
     */
    public void destroyActivity() {
        for (Activity activity : activityDestroyList) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Only LanguageDialogActivity instances are finished, since the outer check already excludes
     * LanguageActivity; everything else, LanguageActivity included, stays open.
     */
    public void destroyNoLanguageActivity() {
        for (Activity activity : activityDestroyList) {
            if (activity != null && !(activity instanceof LanguageActivity)) {
                if (activity instanceof LanguageDialogActivity) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Keeps MainActivity and LoginActivity open and finishes every other tracked screen;
     * notification type "6" uses this before relaunching.
     */
    public void destroyNoMainActivity() {
        for (Activity activity : activityDestroyList) {
            if (activity != null && !(activity instanceof MainActivity)&&!(activity instanceof LoginActivity)) {
                activity.finish();
            }
        }
    }
    /**
     * Finishes every tracked screen except MainActivity.
     */
    public void destroyCameraActivity() {
        for (Activity activity : activityDestroyList) {
            if (activity != null && !(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }
    /**
     * Finishes only MainActivity and MyControlActivity instances.
     */
    public void destroyMainActivity() {
        for (Activity activity : activityDestroyList) {
            if (activity instanceof MainActivity || activity instanceof MyControlActivity) {
                activity.finish();
            }
        }
    }

    /**
     * Reads the login flag from preferences on each call and caches it in mIsLogin.
     */
    public static boolean getLogin() {
        mIsLogin = YouRenPreferences.getIsLogin(DalriTroApplication.getInstance());
        YRLog.e("取出保存的登录状态",mIsLogin+"");
        return mIsLogin;
    }

    /**
     * Version info is read from PackageManager into YouRenSdkUtil; a NameNotFoundException is
     * printed and leaves those fields unchanged. IMEI is then set to "" if it is still null, so
     * later equals calls do not throw.
     */
    @SuppressLint({"HardwareIds", "CheckResult"})
    public void initSdk() {
        try {
            String pkName = this.getPackageName();
            PackageInfo packageInfo = getInstance().getPackageManager().getPackageInfo(pkName, 0);
            YouRenSdkUtil.VERSION_CODE = packageInfo.versionCode + "";
            YouRenSdkUtil.VERSION_NAME = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (YouRenSdkUtil.IMEI == null) {
            YouRenSdkUtil.IMEI = "";
        }
        // The started/stopped counter gives the number of visible activities; isRunInBackground
        // and the RESTART_FRONT event both depend on it.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStarted(Activity activity) {
                // A 0 to 1 transition means the app came back to the foreground. For example, with
                // appCount 0, starting an activity makes ref 0 and appCount 1, so RESTART_FRONT is
                // posted; a second activity starting (1 to 2) posts nothing.
                int ref = appCount;
                appCount++;
                if (appCount == 1 && ref == 0) {
                    RxBus.get().post("RESTART_FRONT", "true");
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decremented on every stop, so switching between two activities briefly goes 1 to
                // 2 to 1 and never hits 0.
                appCount--;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Both lists drop a destroyed activity here, so the finish loops never keep a dead
                // reference alive. activityList removes every copy; activityDestroyList removes
                // only the first.
                activityDestroyList.remove(activity);
                activityList.removeAll(Collections.singleton(activity));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
        });

        // Subscribes for the life of the process. On each foreground return, a pending
        // reLoginServiceTag triggers a single IM re-login; errors are only printed.
        RxBus.get().toFlowable("RESTART_FRONT").subscribe(new Consumer<String>() {
            @Override
            public void accept(String type) throws Exception {
                if (reLoginServiceTag) {
                    IMService.re_LoginIm(true);
                    reLoginServiceTag = false;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Number of started but not yet stopped activities, maintained by the lifecycle callbacks in
     * initSdk.
     */
    private int appCount = 0;

    /**
     * 判断App是否在后台运行
     */
    public boolean isRunInBackground() {
        YRLog.e("appCount=", "" + appCount);
        boolean isCameraHide = YouRenPreferences.getCameraHide(DalriTroApplication.this);
        // Background means no started activity and the camera-hide preference is false; when that
        // preference is true the app counts as foreground even with appCount 0.
        if (appCount <= 0 && !isCameraHide) {
            return true;
        }
        return false;
    }

    /**
     * 判断程序是否为主程序
     */
    public boolean isPkgMainProc() {
        // True only when a running process has both this pid and a name equal to the package name,
        // which excludes the app's secondary processes, whose names carry a suffix.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcessInfoList = activityManager.getRunningAppProcesses();
        String pkgName = getPackageName();
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningProcessInfoList) {
            if (appProcessInfo.pid == pid && pkgName.equals(appProcessInfo.processName)) {
                return true;
            }
        }
        return false;
    }

    public static String getImei() {
        // Falls back to the stored IMEI when the in-memory value is null, empty or equal to one
        // fixed value; otherwise the cached value is returned untouched.
        if (YouRenSdkUtil.IMEI == null || YouRenSdkUtil.IMEI.equals("") || YouRenSdkUtil.IMEI.equals("9DDDF85AFF0A87974")) {
            YouRenSdkUtil.IMEI = YouRenPreferences.getImei(DalriTroApplication.getInstance());
        }
        return YouRenSdkUtil.IMEI;
    }


    public boolean isDebuggable() {
        try {
            // Reads FLAG_DEBUGGABLE from the manifest's ApplicationInfo; any exception yields
            // false.
            return 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the name of the running process whose pid is this one, or null when none matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    public static String getSessionId() {

        // Produces a cookie-style value; for a stored id "abc" the result is "JSESSIONID=abc".
        return "JSESSIONID=" + YouRenPreferences.getSessionId(DalriTroApplication.getInstance());
    }

    public static String getArea() {
        // BL_AREA is reloaded from preferences only when it is empty or "*". A stored "*" becomes
        // "CN", so the returned area is never "*".
        if (YouRenSdkUtil.BL_AREA.equals("") || YouRenSdkUtil.BL_AREA.equals("*")) {
            YouRenSdkUtil.BL_AREA = YouRenPreferences.getSelectArea(DalriTroApplication.getInstance());
            if (YouRenSdkUtil.BL_AREA.equals("*")) {
                YouRenSdkUtil.BL_AREA = "CN";
            }
        }
        YRLog.e("取出的区域", YouRenSdkUtil.BL_AREA);
        return YouRenSdkUtil.BL_AREA;
    }


    /**
     * Always passes "0" as LanguageSetTool's third argument.
     */
    private void setLanguage(String languageCode) {
        //设置语言
        LanguageSetTool.setLanguage(DalriTroApplication.getInstance(), languageCode, "0");
    }


    /**
     * Sets up XLog to print through android.util.Log and into date-named files under the external
     * cache dir's xlog folder.
     */
    private void initXlog(Context context) {

        // The interceptor drops any log whose tag is "22"; other logs carry the default tag
        // "YR_TAG" unless a call supplies its own.
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(Integer.MAX_VALUE)                                       // 指定日志级别，低于该级别的日志将不会被打印
                .tag("YR_TAG")                                                     // 指定 TAG
                .addInterceptor(new BlacklistTagsFilterInterceptor("22"))                        // 添加黑名单 TAG 过滤器
                .build();

        Log.e("222", "==file==" + context.getExternalCacheDir());

        final Printer androidPrinter = new AndroidPrinter();               // 通过 android.util.Log 打印日志的打印器
        // Each file is named by date, and FileSizeBackupStrategy starts a backup once a file
        // reaches 1024 * 1024 = 1,048,576 bytes. Lines use the pattern date, level/tag: message.
        final Printer filePrinter = new FilePrinter                         // 打印日志到文件的打印器
                .Builder(context.getExternalCacheDir() + "/xlog")
                // 指定保存日志文件的路径
                .fileNameGenerator(new DateFileNameGenerator())        // 指定日志文件名生成器
                .logFlattener(new PatternFlattener("{d yyyy-MM-dd hh:mm:ss.SSS} {l}/{t}: {m}"))
                .backupStrategy(new FileSizeBackupStrategy(1024 * 1024)) // 指定日志文件备份策略
                .build();

        // Both printers receive every log that passes the configuration.
        XLog.init(config,androidPrinter,filePrinter);                                    // 初始化 XLog

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's in-memory bitmap cache when the system reports low memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN means the UI just went to the background, so the whole Glide
        // memory cache is cleared; every level is then also passed to Glide to trim
        // proportionally.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }


    /**
     * Registers one push handler with IMSocket. cmd -2 asks for a logo update, cmd 4135 forces a
     * logout, and any other cmd carries a JSON MapDetailInfo routed by noteCmd: "109" user notices
     * by pushType, "100" faults, "101" cleaning progress, "102" robot status, "103" reset, "104"
     * voice pack, "200" the user agreement.
     */
    public void pushListener() {
        final Gson gson = new Gson();
        IMSocket.addNoticeLing(new YRPushManager.NoticeListening() {
            @Override
            public boolean onReceive(ImMessage<String> imMessage) {
                YRLog.e("收到推送指令cmd=", imMessage.getCmd() +"");

                // cmd -2 is forwarded as a LOGO_UPDATE broadcast with type "2" and the message's
                // seq.
                if (imMessage.getCmd() == -2){
                    Intent intent = new Intent();
                    intent.putExtra("type", "2");
                    intent.putExtra("seq",imMessage.getSeq());
                    intent.setAction(BoLoUtils.LOGO_UPDATE);
                    sendBroadcast(intent);
                }else if(imMessage.getCmd() == 4135){
                    // cmd 4135 signals the account was signed in elsewhere: if logged in and the
                    // main screen is not destroyed, the IM service is stopped and
                    // AccountLoginInOtherActivity is shown. Both inner branches end the same way;
                    // one inlines accountLoginInOther.
                    YRLog.e("收到账号下线推送","收到账号下线推送");
                  /*接收是账号下线的通知*/
                    if (getLogin()) {
                        if (!YouRenPreferences.getIsDestroyMain(getInstance())){
                            if (YouRenPreferences.getIsInEgg()){
                                Intent i2 = new Intent(getInstance(), IMService.class);
                                getInstance().stopService(i2);
                                AccountLoginInOtherActivity.launch(getInstance());
                            }else {
                                accountLoginInOther();
                            }
                        }

                    }
                    // The cleanup below runs even when the user was not logged in: the camera is
                    // closed, cookies are cleared, the saved password is blanked, both login flags
                    // are set false, and the login-in-other flag is set true.
                    Intent intent = new Intent();
                    intent.setAction(BoLoUtils.CAMERA_CLOSE);
                    sendBroadcast(intent);
                    // CookieSyncManager.createInstance must run before getInstance, or getInstance
                    // throws; sync then flushes the cookie removal on older WebView versions.
                    CookieSyncManager.createInstance(DalriTroApplication.this);
                    CookieManager.getInstance().removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                    // Only the password is cleared; the rest of the stored Account, for example
                    // the user name, is written back unchanged.
                    Account account = YouRenPreferences.getAccount(DalriTroApplication.this);
                    account.setPassWord("");
                    YouRenPreferences.storeAccount(DalriTroApplication.this, account);
                    YouRenPreferences.saveIsLogin(DalriTroApplication.getInstance(), false);
                    YouRenPreferences.saveIsLoginJava(DalriTroApplication.getInstance(), false);
                    IMService.stopService();

                    YouRenPreferences.saveIsLoginInOther(DalriTroApplication.getInstance(), true);
                } else {

                // Every other push is logged with its target deviceId through LOGClientManger and
                // uploaded asynchronously before parsing.
                LOGClientManger instance = LOGClientManger.getInstance();

                YRLog.e("主动推送过来的信息11111", (String) imMessage.getValue());
                    String value = (String) imMessage.getValue();
                    String deviceId = imMessage.getControl().getTargetId();
                    instance.saveByTag(TAG, "==主动推送过来的信息===" + value);
                    instance.saveByTag(TAG, "==deviceId===" + deviceId);
                    instance.asyncUploadByTag(TAG);
                    // The value is parsed as MapDetailInfo whatever the noteCmd; a blank noteCmd
                    // skips all routing below.
                    MapDetailInfo mapDetailInfo = gson.fromJson((String) imMessage.getValue(), MapDetailInfo.class);

                    if (!TextUtils.isEmpty(mapDetailInfo.getNoteCmd())) {
                        String userId = YouRenPreferences.getUserId(DalriTroApplication.getInstance());
                        // noteCmd "109" covers user-facing notices, selected by pushType, and only
                        // for the current user or a message without a userId.
                        if (mapDetailInfo.getNoteCmd().equals("109")) {

                            YRLog.e("主动推送过来的信息222",  ((mapDetailInfo.getUserId() != null && mapDetailInfo.getUserId().equals(userId)) ? true : false) + ""  );

                            if ((mapDetailInfo.getUserId() == null) || (mapDetailInfo.getUserId() != null && mapDetailInfo.getUserId().equals(userId))) {
                                YRLog.e("主动推送过来的信息333", mapDetailInfo.getUserId());
                                YRLog.e("主动推送过来的信息444",YouRenPreferences.getIsInEgg()+"");

                                // Notices are suppressed while the IsInEgg preference is set and
                                // when pushMsg is null or empty.
                                if (!YouRenPreferences.getIsInEgg()) {
                                    if (mapDetailInfo.getPushMsg() != null && !mapDetailInfo.getPushMsg().equals("")) {
                                        // pushType "100" (work started) shows a type "2"
                                        // notification only in the background and only when the
                                        // user's clean setting is "1"; in the foreground nothing
                                        // happens.
                                        if (mapDetailInfo.getPushType().equals("100")) {
                                            if (isRunInBackground()) {
                                                String workPrompt = YouRenPreferences.getUserInfo(DalriTroApplication.this).getClean();
                                                if (workPrompt != null && workPrompt.equals("1"))
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                                        DalriTroNotification.showNotificationMsg(mapDetailInfo.getNoteCmd(), mapDetailInfo.getPushMsg(), "2", deviceId, "", "", "", "", "", "");
                                            }
                                        } else if (mapDetailInfo.getPushType().equals("101")) {
                                            // pushType "101" (work finished): in the background it
                                            // shows a type "3" notification with clearId ("" if
                                            // missing), so a tap opens that record; in the
                                            // foreground it shows an in-app dialog "5" when
                                            // noticeInApp is "1".
                                            if (isRunInBackground()) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                    if (mapDetailInfo.getClearId() != null)
                                                        DalriTroNotification.showNotificationMsg(mapDetailInfo.getNoteCmd(), mapDetailInfo.getPushMsg(), "3", deviceId, "", "", "", "", "", mapDetailInfo.getClearId());
                                                    else
                                                        DalriTroNotification.showNotificationMsg(mapDetailInfo.getNoteCmd(), mapDetailInfo.getPushMsg(), "3", deviceId, "", "", "", "", "", "");
                                                }
                                            } else {
                                                if (mapDetailInfo.getNoticeInApp() != null && mapDetailInfo.getNoticeInApp().equals("1")) {
                                                    DialogActivity.launch(getInstance(), "5", mapDetailInfo.getPushMsg());
                                                }
                                            }
                                        } else if (mapDetailInfo.getPushType().equals("102")) {
                                            // pushType "102" (fault) in the background goes
                                            // through getDeviceInfo with type "1" when the
                                            // errorMsg setting is "1", which resolves the LAN
                                            // address before the notification is built.
                                            if (isRunInBackground()) {
                                                String workPromptFailure = YouRenPreferences.getUserInfo(DalriTroApplication.this).getErrorMsg();
                                                String errorCodeId = mapDetailInfo.getErrRecordId();
                                                String errorCode = mapDetailInfo.getErrorCode();
                                                if (workPromptFailure != null && workPromptFailure.equals("1")) {
                                                    YRLog.e("故障上报推送过来的信息需要跳转提醒界面1111", value);
                                                    getDeviceInfo(deviceId, errorCode, errorCodeId, "1", mapDetailInfo);
                                                }
                                            }
                                        } else if (mapDetailInfo.getPushType().equals("103")) {
                                            // 103 不做处理
                                        } else if (mapDetailInfo.getPushType().equals("104")) {
                                            // pushType "104": a type "5" notification in the
                                            // background, or dialog "8" with reqId in the
                                            // foreground when reqId is present.
                                            if (isRunInBackground()) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                                    DalriTroNotification.showNotificationMsg(mapDetailInfo.getNoteCmd(), mapDetailInfo.getPushMsg(), "5", deviceId, "", "", "", "", "", "");
                                            } else {
                                                if (mapDetailInfo.getReqId() != null)
                                                    DialogActivity.launch(getInstance(), "8", mapDetailInfo.getPushMsg(), mapDetailInfo.getReqId());
                                            }
                                        } else if (mapDetailInfo.getPushType().equals("105")) {
                                            // pushType "105" requires a matching non-null userId:
                                            // the share list is refreshed through RxBus, then a
                                            // type "6" notification is shown in the background or
                                            // dialog "9" in the foreground.
                                            if (mapDetailInfo.getUserId() != null && mapDetailInfo.getUserId().equals(userId)) {
                                                RxBus.get().post(BoLoUtils.SHARE_ROBOT_NOTION, "true");
                                                YRLog.e("通知共享好友列表页面刷新", value);
                                                if (isRunInBackground()) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                                        DalriTroNotification.showNotificationMsg(mapDetailInfo.getNoteCmd(), mapDetailInfo.getPushMsg(), "6", deviceId, "", "", "", "", "", "");
                                                } else {
                                                    DialogActivity.launch(getInstance(), "9", mapDetailInfo.getPushMsg());
                                                }
                                            }

                                        } else if (mapDetailInfo.getPushType().equals("106")) {
                                            // pushType "106" also requires a matching userId; it
                                            // always opens dialog "10", in the foreground or
                                            // background, and refreshes the share list.
                                            if (mapDetailInfo.getUserId() != null && mapDetailInfo.getUserId().equals(userId)) {
                                                DialogActivity.launch(getInstance(), "10", mapDetailInfo.getPushMsg());
                                                RxBus.get().post(BoLoUtils.SHARE_ROBOT_NOTION, "true");
                                            }

                                        }
                                    }
                                }

                            }
                        } else {
                            // noteCmd "100" is a fault report. In-app handling uses
                            // YouRenSdkUtil.isRunInBackground, not this class's counter, and only
                            // the foreground path opens a dialog through getDeviceInfo type "2".
                            if (mapDetailInfo.getNoteCmd().equals("100")) {
                                YRLog.e("故障上报推送过来的信息", value);
                                YRLog.e("故障上报推送过来的信息deviceId=", deviceId);
                                String finalDeviceId = deviceId;

                                String workPrompt = YouRenPreferences.getUserInfo(DalriTroApplication.this).getErrorMsg();
                                String errorCodeId = mapDetailInfo.getErrRecordId();
                                String errorCode = mapDetailInfo.getErrorCode();
                                if (!YouRenPreferences.getIsInEgg()) {
                                    if (YouRenSdkUtil.isRunInBackground(getApplicationContext())) {
                                        YRLog.e("检测软件后台运行", "检测软件后台运行");
                                    } else if (workPrompt != null && workPrompt.equals("1")) {
                                        YRLog.e("故障上报推送过来的信息需要跳转提醒界面2222", value);
                                        if ((mapDetailInfo.getUserId() == null || (mapDetailInfo.getUserId() != null && mapDetailInfo.getUserId().equals(userId)))) {
                                            getDeviceInfo(finalDeviceId, errorCode, errorCodeId, "2", mapDetailInfo);
                                        }
                                    }
                                }

                                // These two refresh broadcasts go out for every fault report,
                                // including ones skipped above for IsInEgg or background state.
                                Intent intent = new Intent();
                                intent.putExtra("type", "2");
                                intent.putExtra("deviceId", finalDeviceId);
                                intent.setAction(BoLoUtils.UPDATA_DEVICE_NAME);
                                sendBroadcast(intent);

                                Intent intent1 = new Intent();
                                intent1.putExtra("type", "2");
                                intent1.putExtra("deviceId", finalDeviceId);
                                intent1.setAction(BoLoUtils.UPDATE_CLEARA_REA);
                                sendBroadcast(intent1);

                            } else if (mapDetailInfo.getNoteCmd().equals("101")) {
                                // noteCmd "101" carries cleaning progress: area and time are
                                // broadcast as type "1" on UPDATE_CLEARA_REA.
                                YRLog.e("机器清扫推送过来的信息", value);
                                Intent intent = new Intent();
                                intent.putExtra("type", "1");
                                intent.putExtra("deviceId", deviceId);
                                intent.putExtra("clean_area", mapDetailInfo.getClearArea());
                                intent.putExtra("clean_time", mapDetailInfo.getClearTime());
                                intent.setAction(BoLoUtils.UPDATE_CLEARA_REA);
                                sendBroadcast(intent);

                            } else if (mapDetailInfo.getNoteCmd().equals("102")) {
                                // noteCmd "102" is a status report. An extParam mentioning
                                // useVoiceSign or upVoiceSign triggers a voice pack refresh.
                                if (mapDetailInfo.getExtParam() != null) {
                                    String voiceSignName = mapDetailInfo.getExtParam();
                                    if (voiceSignName.contains("useVoiceSign") || voiceSignName.contains("upVoiceSign")) {
                                        Intent intent = new Intent();
                                        intent.setAction(BoLoUtils.VOICE_PACKAGE_UPDATE);
                                        intent.putExtra("type", "2");
                                        context.sendBroadcast(intent);
                                    }

                                }
                                // The robot's LAN IP and port are persisted only when both are
                                // present and non-empty.
                                if (mapDetailInfo.getDeviceIp() != null && !mapDetailInfo.getDeviceIp().equals("") && mapDetailInfo.getDevicePort() != null && !mapDetailInfo.getDevicePort().equals("")) {
                                    YouRenPreferences.storeDeviceInfo(DalriTroApplication.getInstance(), mapDetailInfo.getDeviceIp(), mapDetailInfo.getDevicePort(), deviceId);
                                }

                                // Result "1004" opens dialog "6"; result "1005" shows the
                                // localized navigation-failure toast; other results are ignored.
                                if (mapDetailInfo.getResult() != null) {
                                    if (mapDetailInfo.getResult().equals("1004")) {
                                        DialogActivity.launch(getInstance(), "6");
                                    } else if (mapDetailInfo.getResult().equals("1005")) {
                                        NotificationsUtil.newShow(DalriTroApplication.getInstance(), LanguageParserTool.getInstance().getStringValue("CL_MAP_RobotNavigateMapFailed"));
                                    }
                                }

                                // Firmware update progress goes out as UPDATE_VERSION_PERCENT with
                                // a type extra. workState "30" with updateMode "1" sends type "1"
                                // and the percent, and updateMode "2" sends type "2". "31" and
                                // "32" map to type "3" and "4". Any other state sends type "0".
                                if (mapDetailInfo.getWorkState() != null) {
                                    String workState = mapDetailInfo.getWorkState();
                                    Intent intent = new Intent();
                                    intent.setAction(BoLoUtils.UPDATE_VERSION_PERCENT);
                                    intent.putExtra("deviceId", deviceId);
                                    intent.putExtra("workState", mapDetailInfo.getWorkState());
                                    if (mapDetailInfo.getFirmwareVer() != null)
                                        intent.putExtra("firmwareVer", mapDetailInfo.getFirmwareVer());

                                    // With workState "30" and an updateMode other than "1" or "2",
                                    // or no updateMode, nothing is broadcast.
                                    if (workState.equals("30")) {
                                        if (mapDetailInfo.getUpdateModule() != null)
                                            intent.putExtra("model", mapDetailInfo.getUpdateModule());
                                        if (mapDetailInfo.getUpdateMode() != null) {
                                            if (mapDetailInfo.getUpdateMode().equals("1")) {
                                                intent.putExtra("type", "1");
                                                if (mapDetailInfo.getUpdatePro() != null)
                                                    intent.putExtra("percent", mapDetailInfo.getUpdatePro());
                                                DalriTroApplication.this.sendBroadcast(intent);
                                            } else if (mapDetailInfo.getUpdateMode().equals("2")) {
                                                intent.putExtra("type", "2");
                                                DalriTroApplication.this.sendBroadcast(intent);
                                            }
                                        }

                                    } else if (workState.equals("31")) {
                                        // For "31" and "32", when the IsLogInUpdate preference is
                                        // false, getUpdateDeviceInfo opens a result dialog instead
                                        // of broadcasting; without updateModule nothing is shown.
                                        if (!YouRenPreferences.getIsLogInUpdate(DalriTroApplication.getInstance())) {
                                            if (mapDetailInfo.getUpdateModule() != null)
                                                getUpdateDeviceInfo(deviceId, "3", mapDetailInfo.getUpdateModule());
                                        } else {
                                            intent.putExtra("type", "3");
                                            DalriTroApplication.this.sendBroadcast(intent);
                                        }
                                    } else if (workState.equals("32")) {
                                        if (!YouRenPreferences.getIsLogInUpdate(DalriTroApplication.getInstance())) {
                                            if (mapDetailInfo.getUpdateModule() != null)
                                                getUpdateDeviceInfo(deviceId, "4", mapDetailInfo.getUpdateModule());
                                        } else {
                                            intent.putExtra("type", "4");
                                            DalriTroApplication.this.sendBroadcast(intent);
                                        }
                                    } else {
                                        // Every other workState, including "100", is broadcast as
                                        // type "0".
                                        intent.putExtra("type", "0");
                                        DalriTroApplication.this.sendBroadcast(intent);
                                    }
                                }
                                // workState "100" also triggers a clock sync for the robot, which
                                // needs its LAN address in robotInfoList.
                                if (mapDetailInfo.getWorkState() != null) {
                                    if (mapDetailInfo.getWorkState().equals("100")) {
                                        /*修正时间*/
                                        setCorrecTime(deviceId);
                                    }
                                }
                                // Device list refresh: each optional field is attached only when
                                // present, so receivers must treat a missing extra as unchanged.
                                Intent intent = new Intent();
                                intent.putExtra("type", "3");
                                intent.putExtra("deviceId", deviceId);
                                if (mapDetailInfo.getWorkMode() != null && !mapDetailInfo.getWorkMode().equals("")) {
                                    intent.putExtra("workmode", mapDetailInfo.getWorkMode());

                                }

                                if (mapDetailInfo.getWaterTank() != null && !mapDetailInfo.getWaterTank().equals("")) {
                                    intent.putExtra("watertank", mapDetailInfo.getWaterTank());
                                }

                                if (mapDetailInfo.getFan() != null && !mapDetailInfo.getFan().equals("")) {
                                    intent.putExtra("fan", mapDetailInfo.getFan());
                                }
                                if (mapDetailInfo.getDeviceIp() != null) {
                                    intent.putExtra("deviceIP", mapDetailInfo.getDeviceIp());
                                }

                                if (mapDetailInfo.getCarpetColor() != null) {
                                    intent.putExtra("carpetColor", mapDetailInfo.getCarpetColor());
                                }

                                if (mapDetailInfo.getVoice() != null) {
                                    intent.putExtra("voice", mapDetailInfo.getVoice());
                                }
                                if (mapDetailInfo.getBattery() != null) {
                                    intent.putExtra("battery", mapDetailInfo.getBattery());
                                }
                                if (mapDetailInfo.getWorkState() != null) {
                                    intent.putExtra("workState", mapDetailInfo.getWorkState());
                                }

                                intent.setAction(BoLoUtils.UPDATA_DEVICE_NAME);
                                DalriTroApplication.this.sendBroadcast(intent);

                                Intent intent1 = new Intent();
                                intent1.putExtra("type", "3");
                                intent1.putExtra("deviceId", deviceId);
                                if (mapDetailInfo.getBattery() != null)
                                    intent1.putExtra("battery", mapDetailInfo.getBattery());
                                if (mapDetailInfo.getWorkState() != null)
                                    intent1.putExtra("workState", mapDetailInfo.getWorkState());
                                intent1.setAction(BoLoUtils.UPDATA_APPOINTMENT_TIME);
                                DalriTroApplication.this.sendBroadcast(intent1);

                                YRLog.e("机器状态更改推送过来的信息", value);
                                // intent4 is sent only when workState is present, while intent2 is
                                // always sent on UPDATE_CLEARA_REA.
                                Intent intent2 = new Intent();
                                intent2.putExtra("type", "3");
                                intent2.putExtra("deviceId", deviceId);
                                if (mapDetailInfo.getWorkState() != null) {
                                    intent2.putExtra("workState", mapDetailInfo.getWorkState());
                                    Intent intent4 = new Intent();
                                    intent4.setAction(BoLoUtils.UPDATE_VERSION_CODE);
                                    intent4.putExtra("type", "2");
                                    intent4.putExtra("deviceId", deviceId);
                                    intent4.putExtra("workState", mapDetailInfo.getWorkState());
                                    if (mapDetailInfo.getUpdateMode() != null)
                                        intent4.putExtra("updateModel", mapDetailInfo.getUpdateMode());
                                    if (mapDetailInfo.getUpdateModule() != null)
                                        intent4.putExtra("model", mapDetailInfo.getUpdateModule());
                                    if (mapDetailInfo.getUpdatePro() != null)
                                        intent4.putExtra("percent", mapDetailInfo.getUpdatePro());
                                    DalriTroApplication.this.sendBroadcast(intent4);
                                }

                                // Battery is always present on this intent, as "" when the push
                                // carried none.
                                if (mapDetailInfo.getBattery() != null) {
                                    intent2.putExtra("battery", mapDetailInfo.getBattery());
                                } else {
                                    intent2.putExtra("battery", "");
                                }
                                intent2.setAction(BoLoUtils.UPDATE_CLEARA_REA);
                                DalriTroApplication.this.sendBroadcast(intent2);

                                // Updates the default robot screen with the same battery and
                                // workState extras.
                                Intent intent3 = new Intent();
                                intent3.putExtra("type", "3");
                                intent3.putExtra("deviceId", deviceId);
                                if (mapDetailInfo.getBattery() != null)
                                    intent3.putExtra("battery", mapDetailInfo.getBattery());
                                if (mapDetailInfo.getWorkState() != null)
                                    intent3.putExtra("workState", mapDetailInfo.getWorkState());
                                intent3.setAction(BoLoUtils.UPDATA_MY_DEFAULT_ROBOT);
                                DalriTroApplication.this.sendBroadcast(intent3);
                                YRLog.e("机器状态推送过来的信息", value);

                            } else if (mapDetailInfo.getNoteCmd().equals("103")) {
                                // noteCmd "103" (robot reset) asks listeners through RxBus to pick
                                // the current robot again.
                                RxBus.get().post(BoLoUtils.SET_CURRENT_ROBOT, "true");
                                YRLog.e("机器重置推送过来的信息", value);
                            } else if (mapDetailInfo.getNoteCmd().equals("104")) {
                                // noteCmd "104" sends the same voice pack refresh broadcast as the
                                // extParam case above.
                                Intent intent = new Intent();
                                intent.setAction(BoLoUtils.VOICE_PACKAGE_UPDATE);
                                intent.putExtra("type", "2");
                                context.sendBroadcast(intent);
                                YRLog.e("机器更新语音包通知", value);
                            } else if (mapDetailInfo.getNoteCmd().equals("200")) {
                                // noteCmd "200" shows the agreement dialog at 0.8 scale from the
                                // application context and makes it non-cancelable.
                                UserAgreementDialog agreementDialog = new UserAgreementDialog(DalriTroApplication.getInstance(),0.8f);
                                agreementDialog.show();
                                agreementDialog.setCancelable(false);
                            }

                        }
                    }
                }
                // Always returns false, even for handled messages.
                return false;
            }
        });
    }

    public void writeLogFile(String strLog){
        String logBasePath = LOG_PATH;

    }

    /**
     * Returns the localized network-timeout text from LanguageParserTool.
     */
    public String getErrorMsg() {

        return LanguageParserTool.getInstance().getStringValue("COM_NetworkTimedOut");
    }

    /**
     * Prefers the string resolved by a MainActivity in activityDestroyList, so the activity's
     * configured locale applies; if several are listed, the last one's string is returned.
     * Otherwise the application resources are used.
     */
    public String getMsg(int resId) {
        String msg = "";
        boolean found = false;
        for (Activity activity : activityDestroyList) {
            if (activity instanceof MainActivity) {
                YRLog.e("点击过于频繁****000", LanguageParserTool.getInstance().getStringValue("COM_PleaseNotSubmitAgain"));
                msg = activity.getString(resId);
                found = true;
            }
        }
        if (found) {
            return msg;
        }
        YRLog.e("点击过于频繁****", LanguageParserTool.getInstance().getStringValue("COM_PleaseNotSubmitAgain"));
        return DalriTroApplication.this.getString(resId);
    }


    /**
     * Returns the localized server-data-error text.
     */
    public String getCheckErrorMsg() {

        return LanguageParserTool.getInstance().getStringValue("COM_ServerDataHasErrorPleaseTryAgainLater");
    }

    /**
     * Shows the firmware result dialog (type "3" or "4") for deviceId. The IP, port, model and
     * authCode come from robotInfoList, with "" standing in for null IP, port or model, or else
     * from the server when the device is not cached.
     */
    public void getUpdateDeviceInfo(String deviceId, String type, String model) {
        boolean isAdd = false;
        if (deviceId != null && !deviceId.equals("")) {
            // A dialog is launched for each matching entry, so duplicate deviceIds in the list
            // give duplicate dialogs.
            for (RobotInfoData robotInfoData : this.robotInfoList) {
                if (deviceId.equals(robotInfoData.getDeviceId())) {
                    isAdd = true;
                    String deviceName = "";
                    if (robotInfoData.getRobotModel() != null)
                        deviceName = robotInfoData.getRobotModel();
                    String deviceIp = "";
                    if (robotInfoData.getDeviceIp() != null)
                        deviceIp = robotInfoData.getDeviceIp();
                    String devicePort = "";
                    if (robotInfoData.getDevicePort() != null)
                        devicePort = robotInfoData.getDevicePort();
                    String robotId = robotInfoData.getRobotId();
                    String modelName = robotInfoData.getRobotModel() + " " + deviceName + "\n";
                    String authCode = robotInfoData.getAuthCode();

                    DialogActivity.launch(getInstance(), type,
                            deviceId, deviceIp, devicePort, deviceName, model, robotId
                            , authCode
                            , "");
                }

            }
        }

        // Runs when no cached entry matched, and also when deviceId is null or empty, because the
        // loop is then skipped; onError is empty.
        if (!isAdd) {

            DeviceInforApi.getRobotInfo(" DalritroApplication 固件升级推送userId=" + YouRenPreferences.getUserId(getInstance()) + "   type     3升级成功 4升级失败 type=" + type, deviceId, new YRResultCallback<RobotInfo>() {
                @Override
                public void onSuccess(ResultCall<RobotInfo> resultCall) {
                    if (resultCall.getData() != null) {
                        final RobotInfo robotInfo = resultCall.getData();
                        String deviceName = "";
                        if (robotInfo.getRobot().getRobotModel() != null)
                            deviceName = robotInfo.getRobot().getRobotModel();
                        String authCode = robotInfo.getAuthCode();
                        String modelName = robotInfo.getRobot().getRobotModel() + " " + deviceName + "\n";
                        String deviceIp = "";
                        if (robotInfo.getDeviceIp() != null) deviceIp = robotInfo.getDeviceIp();
                        String devicePort = "";
                        if (robotInfo.getDevicePort() != null) devicePort = robotInfo.getDevicePort();
                        String robotId = robotInfo.getRobot().getRobotId();
                        DialogActivity.launch(DalriTroApplication.getInstance(), type,
                                deviceId, deviceIp, devicePort, deviceName, model, robotId
                                , authCode
                                , "");
                    }
                }

                @Override
                public void onError(YRErrorCode errorCode) {

                }
            });
        }


    }

    /**
     * Resolves the robot's LAN details, then either posts a fault notification (type "1") or opens
     * an in-app fault dialog (type "2"). Without errorCode and errorCodeId, the list variant is
     * used (notification without codes, dialog "2"); with both, the single-error variant is used
     * (notification with codes, dialog "1").
     */
    public void getDeviceInfo(final String deviceId, final String errorCode, final String errorCodeId, final String type, final MapDetailInfo mapDetailInfo) {

        if (deviceId != null && !deviceId.equals("")) {
            boolean isAdd = false;
            for (RobotInfoData robotInfoData : this.robotInfoList) {
                if (deviceId.equals(robotInfoData.getDeviceId())) {
                    isAdd = true;

                    String deviceName = "";
                    if (robotInfoData.getDeviceName() != null && !robotInfoData.getDeviceName().equals("")) {
                        deviceName = robotInfoData.getDeviceName();
                    } else if (robotInfoData.getRobotName() != null) {
                        deviceName = robotInfoData.getRobotName();
                    }
                    String deviceIp = "";
                    if (robotInfoData.getDeviceIp() != null) deviceIp = robotInfoData.getDeviceIp();
                    String devicePort = "";
                    if (robotInfoData.getDevicePort() != null)
                        devicePort = robotInfoData.getDevicePort();
                    String authCode = robotInfoData.getAuthCode();
                    String robotModel = robotInfoData.getRobotModel();
                    // A cached entry with a null IP or port still counts as found, so nothing is
                    // shown and no server lookup happens.
                    if (robotInfoData.getDeviceIp() != null && robotInfoData.getDevicePort() != null) {

                        if (errorCode == null || errorCode.equals("") || errorCodeId == null || errorCodeId.equals("")) {
                            if (type.equals("1")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                    DalriTroNotification.showNotificationMsg(mapDetailInfo.getNoteCmd(), mapDetailInfo.getPushMsg(), "1", deviceId, authCode, deviceIp, devicePort, "", "", "");
                            } else if (type.equals("2")) {
                                DialogActivity.launch(getInstance(), "2", robotModel, deviceId, deviceIp, devicePort);
                            }

                        } else {
                            if (type.equals("1")) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                    DalriTroNotification.showNotificationMsg(mapDetailInfo.getNoteCmd(), mapDetailInfo.getPushMsg(), "1", deviceId, authCode, deviceIp, devicePort, errorCode, errorCodeId, "");
                            } else if (type.equals("2")) {
                                DialogActivity.launch(getInstance(), "1", robotModel, deviceId, errorCode, errorCodeId, authCode, deviceIp, devicePort);
                            }
                        }
                    }
                }
            }
            // Only uncached devices are fetched from the server; a failed request shows nothing.
            if (!isAdd) {

                DeviceInforApi.getRobotInfo(" DalritroApplication 故障上报推送userId=" + YouRenPreferences.getUserId(getInstance()) + "   type=1表示走推送通知栏  2走普通应用内 type=" + type, deviceId, new YRResultCallback<RobotInfo>() {
                    @Override
                    public void onSuccess(ResultCall<RobotInfo> resultCall) {
                        if (resultCall.getData() != null && resultCall.getData().getRobot() != null) {
                            RobotInfo robotInfo = resultCall.getData();
                            String authCode = robotInfo.getAuthCode();
                            String robotModel = robotInfo.getRobot().getRobotModel();


                            String deviceIp = "";
                            if (robotInfo.getDeviceIp() != null) deviceIp = robotInfo.getDeviceIp();
                            String devicePort = "";
                            if (robotInfo.getDevicePort() != null)
                                devicePort = robotInfo.getDevicePort();

                            if (errorCode == null || errorCode.equals("") || errorCodeId == null || errorCodeId.equals("")) {
                                if (type.equals("1")) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                        DalriTroNotification.showNotificationMsg(mapDetailInfo.getNoteCmd(), mapDetailInfo.getPushMsg(), "1", deviceId, authCode, deviceIp, devicePort, "", "", "");
                                } else if (type.equals("2")) {
                                    DialogActivity.launch(getInstance(), "2", robotModel, deviceId, deviceIp, devicePort);
                                }

                            } else {
                                if (type.equals("1")) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                        DalriTroNotification.showNotificationMsg(mapDetailInfo.getNoteCmd(), mapDetailInfo.getPushMsg(), "1", deviceId, authCode, deviceIp, devicePort, errorCode, errorCodeId, "");
                                } else if (type.equals("2")) {
                                    DialogActivity.launch(getInstance(), "1", robotModel, deviceId, errorCode, errorCodeId, authCode, deviceIp, devicePort);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(YRErrorCode errorCode) {

                    }
                });
            }
        }
    }

    /**
     * Finishes every screen in activityList except MainActivity instances.
     */
    public void gotoMainActivity() {
        for (Activity activity : activityList) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * Replaces the shared static list's contents in place, so code holding a reference to
     * robotInfoList sees the new data; a null list throws before anything is added.
     */
    public void addRobotInfoList(List<RobotInfoData> list) {
        robotInfoList.clear();
        robotInfoList.addAll(list);
    }

    /**
     * Sends the clock sync through CorrectTimeUtils for each cached entry with this deviceId that
     * has both a LAN IP and a port.
     */
    public void setCorrecTime(String deviceId) {
        for (RobotInfoData robotInfoData : robotInfoList) {
            if (deviceId.equals(robotInfoData.getDeviceId())) {
                if (robotInfoData.getDeviceIp() != null && robotInfoData.getDevicePort() != null) {
                    CorrectTimeUtils.setTime(robotInfoData.getAuthCode(), deviceId, robotInfoData.getDeviceIp(), robotInfoData.getDevicePort());
                }
            }
        }
    }

    /**
     * Stops the IM service, then shows the signed-in-elsewhere screen.
     */
    private void accountLoginInOther() {


        Intent i1 = new Intent(DalriTroApplication.getInstance(), IMService.class);
        DalriTroApplication.getInstance().stopService(i1);
        AccountLoginInOtherActivity.launch(getInstance());

    }

    /**
     * Android calls onTerminate only in emulated process environments. Each receiver is
     * unregistered once and then nulled, so a repeat call skips it.
     */
    @Override
    public void onTerminate() {

        if (onClickReceiver != null) {
            unregisterReceiver(onClickReceiver);
            onClickReceiver = null;
        }
        if(networkChangeReceiver != null){
            unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }

        if (pushBroadcastReceiver != null) {
            // 注册时使用的是 LocalBroadcastManager
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pushBroadcastReceiver);
            pushBroadcastReceiver = null;
        }
        super.onTerminate();
    }
}
