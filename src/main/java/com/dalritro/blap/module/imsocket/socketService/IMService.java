/*
 * Runs as an Android service that takes outgoing packets through start intents. It passes each
 * packet to RobotSocketManager.sendRobotData, and forwards it to the Communication connection when
 * that reports true or ends with an error; a false result sends nothing more. A packet with a
 * nonzero seq is recorded with its send time in seqMap and seqTime until onReceived or onError
 * removes it. Either outcome is broadcast locally as a YRReceivedData under the YRBoadcast action.
 * A timer checks the network every five seconds, restarts an idle connection, sends a heartbeat
 * every sixth tick and reports any pending seq older than eight seconds. Both maps are guarded by
 * locking seqTime, because the timer thread, start intents and receive callbacks all reach them.
 */
package com.dalritro.blap.module.imsocket.socketService;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;

import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.YRReceivedData;
import com.dalritro.blap.module.common.blenum.YRReceiveMsgType;
import com.dalritro.blap.module.common.listener.PushListening;
import com.dalritro.blap.module.common.listener.PushReceiveImp;
import com.dalritro.blap.module.imsocket.Packet;
import com.dalritro.blap.server.robotserver.RobotSocketManager;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.blap.utils.IMLog;
import com.dalritro.blap.utils.LOGClientManger;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main Service
 */
public class IMService extends Service implements PushListening {
    /**
     * These extra keys are written by the static starters, sendPacket and re_LoginIm, and read
     * back under the same names in onStartCommand.
     */
    private static final String KEY_SEQ = "SEQ";
    private static final String KEY_PACKET_VALUE = "PACKET_VALUE";
    private static final String KEY_LOGIN_IM = "LOGIN_IM";
    private static final String TAG = "IMService";
    private static final String ACTION_ALARM = "IMService.Action.Alarm";
    /**
     * Used only by addAliveAlarm: 10 × 60 × 1000 = 600000 ms.
     */
    private static final int KEEP_ALIVE_INTERVAL = 10 * 60 * 1000;// 10 min
    private Communication mConnection;
    /**
     * Holds pending packets by seq; isSendBack reports a seq as pending while its entry exists
     * here.
     */
    private SparseArrayCompat<byte[]> seqMap;// Seq
    /**
     * Holds the send time in ms of each pending seq. It is a raw type, so reads need a cast to
     * long, and it also serves as the lock for both maps.
     */
    private SparseArrayCompat seqTime;
    /**
     * Stores the last time each seq below 10001 was received, so repeats within TIMEOUT_SEQ can be
     * dropped; entries stay until onDestroy clears them.
     */
    private  Map<Integer,Long> seqSet;
    private RobotSocketManager robotNettyManager;
    private Disposable networkDisposable;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound; all input arrives through
        // onStartCommand.
        return null;
    }

    /**
     * Counts timer ticks between heartbeats; only the timer thread reads or writes it.
     */
    int timeHeader;
    Timer timer = new Timer();
    private final int CHECK_TIME = 5000;//每间隔五秒执行
    /**
     * A reply whose seq arrived less than 2000 ms after the previous copy is dropped.
     */
    private int TIMEOUT_SEQ = 2000;//重复回包的过滤间隔
    /**
     * Holds the latest network check, written by both the timer and onStartCommand and read in
     * pushByIm.
     */
    boolean isconnected;

    @Override
    public void onCreate() {
        IMLog.e(TAG, "===IMService==开始服务==");
        mConnection = new Communication(this);
        mConnection.setReceiver(new PushReceiveImp(this));
        seqMap = new SparseArrayCompat<>();
        seqTime = new SparseArrayCompat<>();
        // The first tick comes after 1000 ms and then every CHECK_TIME. mConnection and seqTime
        // must already exist, because every tick uses both.
        timer.schedule(timerTask, 1000, CHECK_TIME);//启动定时器
        seqSet = new HashMap<>();
        robotNettyManager = RobotSocketManager.getInstance();
        // Codes on the network bus topic are logged, and only CODE_NETWORK_WIFI_CLOSE (10) drops
        // all robot connections; onDestroy disposes this subscription.
        networkDisposable = RxBus.get().toFlowable(Const.BUS_NETWORK_STATUS,Integer.class).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer i) throws Exception {
                IMLog.e("222","==networkInfo=="+i);
                if(i == Const.CODE_NETWORK_WIFI_CLOSE){

                    robotNettyManager.cleanAllRobot();
                }
            }
        });

    }

    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            long nowTime = System.currentTimeMillis();//当前检测时间
            // If the check throws, isconnected keeps its previous value.
            try {
                isconnected = checkNetwork();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "=检查推送超时和发送心跳==网络状态=" + isconnected + " ==工作线程状态=" + mConnection.isOnWork()+"==登陆IM状态="+mConnection.isSuccessIM());
            if (isconnected) {
                // Reconnects on each tick while the worker is not running, so recovery is retried
                // every CHECK_TIME while online.
                if (!mConnection.isOnWork()) {
                    mConnection.reconnect();
                }
                // Example: over five ticks timeHeader rises from 0 to 5, and the sixth tick resets
                // it and sends, so a heartbeat goes out about every 30 s while online.
                if (timeHeader >= 5) {
                    timeHeader = 0;
                    if (mConnection.isOnWork()) {
                        IMLog.e(TAG, "发送心跳包");
                        byte[] data = Packet.newInstance().packetHeader(20, (short) 256, (short) 200, (short) 0, (short) 1, 1, 0);
                        // The start time is recorded before the packet is queued, so it is already
                        // set when the send thread handles the heartbeat.
                        RxBus.get().setHeadtTimeStart(System.currentTimeMillis());
                        mConnection.addPacket(data);
                    }
                } else {
                    timeHeader++;
                }
            } else {
                IMLog.e(TAG, "当前网络未连接");
            }
            synchronized (seqTime) {
            // Walks backward because onError removes entries from seqTime inside this loop;
            // entries still to be visited keep their indexes.
            for (int i = seqTime.size() - 1; i >= 0; i--) {//根据定时器检测每一条推送的消息是否超时
                try {
                    int seq = seqTime.keyAt(i);
                    if (seqTime.get(seq) != null) {
                        // Example: a seq sent at 10000 ms and checked at 18500 ms is 8500 ms old,
                        // which is over 8000, so it times out. With 5 s ticks, a request is
                        // reported between 8 and about 13 s after it was sent.
                        long chaTime = (nowTime - (long) seqTime.get(seq));
                        // Overwritten for each entry, so after the pass it holds the age of the
                        // entry at index 0, the last one examined.
                        LOGClientManger.Heartbeat = chaTime;
                        if (chaTime > 8000) {//如果当前时间大于推送时间八秒，则执行超时返回
                            IMLog.e(TAG, "==消息超时===时间的差距==" + chaTime+"ms");
                            IMLog.iOpen("发生超时==seq=="+seq);
                            onError(-1, seq, LanguageParserTool.getInstance().getStringValue("COM_ConnectToServerTimedOutPleaseTryAgainLater"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            }
        }
    };

    @SuppressLint("CheckResult")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which Android passes when it restarts the service, does nothing.
        if (intent != null) {
            final byte[] message = intent.getByteArrayExtra(KEY_PACKET_VALUE);
            final int seq = intent.getIntExtra(KEY_SEQ, 0);
            final boolean isLogin = intent.getBooleanExtra(KEY_LOGIN_IM, false);
            IMLog.e(TAG, "====communication==isOnWork==" + mConnection.isOnWork());
            IMLog.e(TAG, "====communication==isSuccessIM ==" + mConnection.isSuccessIM());
            // A login request closes the socket only when the worker runs and the IM login has
            // succeeded. A login intent carries no packet, so the message branch does nothing for
            // it either.
            if (isLogin && mConnection.isOnWork() && mConnection.isSuccessIM()) {
                mConnection.closeSocket();
            } else if (message != null) {
                try {
                    isconnected = checkNetwork();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Seq 0 is the default when the extra is missing, and such packets are not
                // tracked, so neither the timeout nor isSendBack ever sees them.
                if (seq != 0) {
                    synchronized (seqTime) {
                        // If the seq is already pending, append replaces its packet and restarts
                        // its timeout.
                        seqMap.append(seq, message);
                        seqTime.append(seq, System.currentTimeMillis());
                    }
                }
                robotNettyManager.sendRobotData(message, this).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean sendSuccess) throws Exception {
                        if (sendSuccess)
                            pushByIm(seq, message);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        pushByIm(seq, message);
                    }
                });


            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Queues the packet only when the worker runs and the last check saw a network. Otherwise it
     * reconnects if online and reports the seq as failed at once, which also clears it from the
     * pending maps.
     */
    private void pushByIm(int seq, byte[] message) {
        if (mConnection.isOnWork() && isconnected) {
            mConnection.addPacket(message);
        } else {
            if (!mConnection.isOnWork() && isconnected)
                mConnection.reconnect();
            onError(-1, seq, LanguageParserTool.getInstance().getStringValue("COM_ConnectToServerTimedOutPleaseTryAgainLater"));
        }
    }

    /**
     * Wraps the packet in a start intent for this service; passing seq 0 skips timeout tracking.
     */
    public static void sendPacket(int seq, byte[] packet) {
        Intent intent = new Intent(DalriTroApplication.getInstance(), IMService.class);
        intent.putExtra(KEY_PACKET_VALUE, packet);
        intent.putExtra(KEY_SEQ, seq);
        DalriTroApplication.getInstance().startService(intent);
    }

    public static void stopService() {
        Intent intent = new Intent(DalriTroApplication.getInstance(), IMService.class);
        DalriTroApplication.getInstance().stopService(intent);
    }

    public static void re_LoginIm(boolean isLogin) {
        // Android 8.0 (O) restricts starting services from the background, so in that state this
        // only sets reLoginServiceTag and returns.
        if (DalriTroApplication.getInstance().isRunInBackground() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            IMLog.e(TAG, "===属于在后台不启动IMService==");
            DalriTroApplication.reLoginServiceTag = true;
            return;
        }
        Intent intent = new Intent(DalriTroApplication.getInstance(), IMService.class);
        intent.putExtra(KEY_LOGIN_IM, isLogin);
        DalriTroApplication.getInstance().startService(intent);
    }

    /**
     * @return 当前手机是否有网络
     * @throws Exception
     */
    public boolean checkNetwork() throws Exception {
        // Returns true only when there is an active network that reports itself available; a
        // missing ConnectivityManager or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null)
                return activeNetworkInfo.isAvailable();
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cleared without an onError broadcast, so callers still waiting get
        // no result for them.
        seqMap.clear();
        seqTime.clear();
        seqSet.clear();
        timer.cancel();
        timerTask.cancel();
        if (networkDisposable != null) {
            networkDisposable.dispose();
        }
        mConnection.cancel();
        robotNettyManager.cleanAllRobot();
        if (YouRenPreferences.getIsLoginJava(this)) {
            DalriTroApplication.reLoginServiceTag = true;
        } else {
            DalriTroApplication.reLoginServiceTag = false;
            DalriTroApplication.reLoginIMTag = false;
        }
        IMLog.e(TAG, "====IMService销毁===communication停止====");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean isSendBack(int seq) {
        synchronized (seqTime) {
            return seqMap.get(seq) != null;
        }
    }

    @Override
    public void onReceived(YRReceivedData data) {
        YRLog.e(TAG, "======onReceived=====" + data.getSeq());
        int seq = data.getSeq();
        // Only seqs below 10001 are deduplicated. Example: seq 5 arrives at 1000 ms and again at
        // 2500 ms; the second copy is dropped (1500 < 2000) and the stored time moves to 2500, so
        // a third copy at 4000 ms is dropped too.
        if(seq<10001) {
            if (seqSet.containsKey(seq)) {
                long timeSend = seqSet.get(seq);
                long timeReceive = System.currentTimeMillis();
                if ((TIMEOUT_SEQ > timeReceive - timeSend)) {
                    seqSet.put(seq, timeReceive);
                    YRLog.e(TAG, "======onReceived====return=");
                    return;
                }
            }
            seqSet.put(seq, System.currentTimeMillis());
        }
        IMLog.e(TAG, "======onReceived==success===seq===" + data.getSeq());
        Intent inten = getActionIntent(this, "YRBoadcast");
        inten.putExtra("actionData", data);
        // Clearing the pending entry also stops the timer from later reporting this seq as timed
        // out.
        synchronized (seqTime) {
            seqMap.remove(seq);
            seqTime.remove(seq);
        }
        // Delivered only within this app, to receivers registered for the YRBoadcast action, which
        // read the YRReceivedData from the actionData extra.
        LocalBroadcastManager.getInstance(this).sendBroadcast(inten);
    }

    @Override
    public void onError(int cmd, int seq, String msg) {
        IMLog.e(TAG, "======onError===seq===" + seq + "===message==" + msg);
        Intent inten = getActionIntent(this, "YRBoadcast");
        inten.setPackage("");
        // Errors reuse the reply broadcast: cmd, seq and the message text go into a
        // YRReceivedData, with msgType UNDEFINED and the message in params.
        YRReceivedData data = new YRReceivedData();
        data.setCmd(cmd);
        data.setSeq(seq);
        data.setParams(msg);
        data.setMsgType(YRReceiveMsgType.UNDEFINED);
        inten.putExtra("actionData", data);
        synchronized (seqTime) {
            seqMap.remove(seq);
            seqTime.remove(seq);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(inten);
    }

    /**
     * 5.0以下添加定时闹钟用于定时检测长连接
     */
    private void addAliveAlarm() {
        // Runs only below Android 5.0 (LOLLIPOP). It cancels any earlier alarm for the same
        // PendingIntent, then repeats every KEEP_ALIVE_INTERVAL, first firing one interval from
        // now and waking the device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            PendingIntent pi = PendingIntent.getService(this, 0,
                    getIntentAlarm(this), PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager setManager = (AlarmManager) getSystemService(
                    Context.ALARM_SERVICE);
            setManager.cancel(pi);
            setManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + KEEP_ALIVE_INTERVAL,
                    KEEP_ALIVE_INTERVAL, pi);
        }
    }

    /**
     * alarm intent
     */
    public static Intent getIntentAlarm(Context context) {
        // onStartCommand finds no packet and no login extra in this intent, so delivering it only
        // keeps the service started.
        return getActionIntent(context, ACTION_ALARM);
    }

    /**
     * 构建指向本服务并带有指定 action 的 Intent
     */
    private static Intent getActionIntent(Context context, String action) {
        Intent i = new Intent(context, IMService.class);
        i.setAction(action);
        return i;
    }
}
