package com.dalritro.blap.module.imsocket.socketService;

import android.content.Context;
import android.os.Looper;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.PacketUtils;
import com.dalritro.blap.module.imsocket.ResultIM;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.TokenInfo;
import com.dalritro.blap.module.login.bean.Account;
import com.dalritro.blap.utils.CommonUtils;
import com.dalritro.blap.utils.IMLog;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Socket长连接
 */

public class NetOKioWorker extends Thread implements WorkerInterface {

    static {
        // Set in the static initializer so the preference is in place before this class resolves
        // any address; per the standard java.net property, IPv6 results are then preferred over
        // IPv4 when a host name is looked up.
        System.setProperty("java.net.preferIPv6Addresses", "true");
    }

    private ResultIM service;
    private Context mContext;

    private Socket socket = null;
    /**
     * Loop flag for run(); once closeSocket clears it, run() returns and this thread ends, so this
     * worker does not reconnect by itself.
     */
    private volatile boolean onWork;

    private static final String TAG = "NetOKioWorker";
    /**
     * Fixed 51200-byte chunk that each socket read fills; packets larger than this are put
     * together across several reads in baos.
     */
    byte[] buffer;
    /**
     * Holds every byte not yet cut into whole packets; it is reset only when a pass leaves no
     * partial packet or header behind.
     */
    private ByteArrayOutputStream baos;

    private final static int CONNECT_TIMEOUT = 10 * 1000;//socket连接超时之时间长度
    private final static int READ_TIMEOUT = 10 * 1000;
    private final byte connect = 1;//首次进行连接操作时必须使用的操作类型
    private final byte running = 2;

    /**
     * Holds connect (1) or running (2) and picks which step run() performs; it starts at connect
     * and closeSocket puts it back there.
     */
    private AtomicInteger state;
    private volatile boolean isSuccessIM;

    private Disposable disposable;
    private RxBus rxBus;

    private BufferedSink bufferedSink;
    private BufferedSource bufferedSource;

    /**
     * One monitor shared by connect, the read in running, writeBuf and closeSocket, so sending,
     * reading and tearing down never act on the socket, sink and source at the same time.
     */
    final Object lock = new Object();
    /**
     * Zero when baos ends on a packet boundary; otherwise baos holds an unfinished packet (the
     * count of bytes still missing) or a header of fewer than 4 bytes (the count of bytes held),
     * and the next read is appended to it.
     */
    private int lessLength;
    /**
     * Diagnostic text attached to the error reports logged by running and connect.
     */
    String app_message = "   是否是国际版（1为国内版2为国际版）=2" + "域名==" + YouRenSdkUtil.getUrl("域名", "域名") + "   IM域名=" + YouRenSdkUtil.getIMUrl() + "   AppKey=" + "YOUR_APP_KEY" + "   版本号==" + "1.6.12";

    protected NetOKioWorker(Context context) {
        super();
        mContext = context;
        buffer = new byte[51200];
        // Starting at 1 means the first pass of run() opens the connection.
        state = new AtomicInteger(1);
        baos = new ByteArrayOutputStream();
        rxBus = RxBus.get();
        isSuccessIM = false;
        onWork = false;

        // When the app posts RESTART_FRONT and reLoginIMTag is set, IM login is retried once and
        // the flag cleared; closeSocket disposes this subscription, so it only acts while this
        // worker is alive.
        disposable = RxBus.get().toFlowable("RESTART_FRONT").subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                //返回前台且重连im标志为true则重新登陆im
                if (DalriTroApplication.reLoginIMTag) {
                    IMLog.e(TAG, "==返回APP====登录IM==");
                    loginIM();
                    DalriTroApplication.reLoginIMTag = false;
                }
            }
        });

    }

    @Override
    public void setRecever(ResultIM service) {
        this.service = service;
    }

    @Override
    public ResultIM getService() {
        return this.service;
    }


    @Override
    public void run() {
        // Runs until closeSocket clears onWork: connect() moves state to running on success, and
        // running() returns whenever it times out or fails, so the loop dispatches again.
        onWork = true;
        isSuccessIM = false;
        // The heartbeat timer is reset at start, so a new connection is not judged by an old
        // heartbeat time.
        rxBus.resetHeadBack();
        IMLog.e("222", "====启动服务成功==");
        while (onWork) {
            switch (state.get()) {
                case connect://连接
                    connect();
                    break;
                case running://循环
                    running();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean isOnWork() {
        return onWork;
    }

    @Override
    public boolean isSuccessIM() {
        return isSuccessIM;
    }

    @Override
    public void onError(int whatCmd, String message) {

        if (service != null) {
            // The message is put into the JSON text as it is, with result fixed at 1, and handed
            // to the receiver with type -1 and whatCmd as the second argument.
            String json = "{\n" +
                    "                        \"msg\":\"" + message + "\",\n" +
                    "                        \"result\":1\n" +
                    "}";

            service.received(-1, whatCmd, json);
        }
    }


    private String sysError = "与服务器连接断开了，马上重新连接！";

    //循环读取服务端数据并按包拆分
    private synchronized void running() {
        // Each read is appended to baos and the whole of baos is cut from offset 0 into packets
        // whose first 4 bytes give the full packet length, header included. Example: 30 bytes
        // arrive with length 20 first, so one packet is stored and the next header says 25,
        // leaving lessLength 15 and baos kept. When 15 more bytes come, the 45 bytes are cut again
        // into 20 and 25, lessLength returns to 0, and both packets are pushed.
        try {
            // Starts each call as if baos were on a packet boundary; a call is made again after
            // every read timeout.
            lessLength = 0;
            while (state.get() == running) {
                // exhausted() blocks outside the lock until data arrives or the stream ends, so
                // writers are not held off while the connection is idle; end of stream is treated
                // as a lost connection.
                if (bufferedSource.exhausted()) {
                    sendInfoMessageToUI(sysError);
                    closeSocket();
                    return;
                }

                int number = 0;
                synchronized (lock) {
                    // The bytes were already buffered by exhausted(), so this read takes them from
                    // the buffer under the lock without waiting on the network.
                    number = bufferedSource.read(buffer, 0, buffer.length);
                }
                //上次读取的包数据长度不满足包头长度,或是数据包长度不够。把缓存拿出来放在buffer中一起处理
                if (lessLength != 0) {
                    baos.write(buffer, 0, number);
                } else {
                    //读取的长度为0，不往缓存中写数据
                    if (number > 0) {
                        baos.write(buffer, 0, number);
                    }
                }
                // A read of zero bytes skips cutting and leaves baos as it was.
                if (number > 0) {
                    byte[] needCutBuffer = baos.toByteArray();
                    int baosLength = needCutBuffer.length;
                    IMLog.e(TAG, "=读取Number=" + number);
                    IMLog.e(TAG, "=缓存数据的长度baos.length=" + baosLength);
                    int position = 0;
                    // Fewer than 4 bytes left cannot hold a length header, so cutting stops and
                    // the rest waits for more data.
                    while (needCutBuffer.length - position >= 4) {
                        IMLog.e(TAG, "=lessLength=" + lessLength);
                        if (lessLength == 0) {
                            //截取包长度
                            int packetLength = PacketUtils.bytesToInt(needCutBuffer, position);
                            // baosLength counts the bytes still left after this packet; a negative
                            // value means the packet is not fully received yet.
                            baosLength -= packetLength;
                            if (baosLength < 0) {
                                IMLog.e(TAG, "==还有未取完的数据===长度为==" + packetLength);
                                // A declared length above 5000000 is handled as bad data:
                                // lessLength stays 0, so baos is reset below and these bytes are
                                // dropped.
                                if (packetLength > 5000000) {
                                    IMLog.e(TAG, "==数据过长==当数据出错==");
                                    //数据出错处理
                                    lessLength = 0;
                                    break;
                                }
                                lessLength = Math.abs(baosLength);
                                break;
                            }
                            byte[] bytes = new byte[packetLength];
                            System.arraycopy(needCutBuffer, position, bytes, 0, packetLength);

                            //快速求出数据包的id
                            int packetId = PacketUtils.bytesToInt(bytes, 12);
                            // SparseArrayCompat replaces an entry whose key is already present, so
                            // packets cut again on a later pass overwrite their earlier copies
                            // instead of being added twice.
                            listMessage.append(packetId, bytes);

                            position += packetLength;
                            if (baosLength == 0) {
                                lessLength = 0;
                                break;
                            }
                            IMLog.e(TAG, "继续循环");
                        } else {
                            // Same cut as above, but done while an earlier packet was incomplete;
                            // since baos was kept whole, cutting restarts at offset 0.
                            int packetLength = PacketUtils.bytesToInt(needCutBuffer, position);
                            baosLength -= packetLength;
                            if (baosLength < 0) {
                                //包的长度不足够取出所有数据，跳出循环，等待下次读取
                                IMLog.e(TAG, "包的长度不足够取出所有数据，跳出循环，等待下次读取");
                                break;
                            }
                            byte[] bytes = new byte[packetLength];
                            System.arraycopy(needCutBuffer, position, bytes, 0, packetLength);

                            int packetId = PacketUtils.bytesToInt(bytes, 12);
                            listMessage.append(packetId, bytes);

                            position += packetLength;
                            // Once a packet is taken whole, the later packets in this buffer go
                            // through the lessLength == 0 branch.
                            lessLength = 0;

                            if (baosLength == 0) {
                                //处理上次未完整的数据包==包的长度刚刚好截取完整
                                IMLog.e(TAG, "==处理上次未完整的数据包==包的长度刚刚好截取完整");
                                break;
                            }
                            IMLog.e(TAG, "跳出循环，等待下次读取");
                        }//end if
                    }//end while
                    // A tail of 1 to 3 bytes is an incomplete length header; setting lessLength to
                    // it keeps baos, so the header is joined with the next read.
                    int rest = needCutBuffer.length - position;
                    if (lessLength == 0 && rest > 0 && rest < 4) {
                        lessLength = rest;
                    }
                }

                // Only when nothing partial remains is baos cleared and the packets stored so far
                // delivered, so packets from a pass that ended on a partial packet are held until
                // it is complete.
                if (lessLength == 0) {
                    baos.reset();
                    pushMessage();
                }

            }
        } catch (SocketTimeoutException ste) {
            // The socket read timeout is 10 seconds; on timeout the method pauses 300 ms and
            // returns with state still running, so run() calls it again without closing the
            // connection.
            try {
                wait(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            IMLog.bugly_e(TAG, "=有异常关闭==监听服务端的消息running方法==版本信息为" + app_message, e);
            IMLog.bugly_e(TAG, "===socket=running连接异常=", e);
            sendInfoMessageToUI(sysError);
            closeSocket();
        }
    }

    /**
     * Cut packets waiting to be delivered, keyed by packet id; pushMessage walks them in ascending
     * id order, not in arrival order.
     */
    private SparseArrayCompat<byte[]> listMessage = new SparseArrayCompat<>();

    @Override
    public final boolean writeBuf(byte[] bytes) {
        // Returns true only if the bytes were written and flushed; it returns false while the
        // worker is still connecting, after the socket is closed or shut for output, or when the
        // write throws.
        synchronized (lock) {
            if (socket != null && socket.isConnected() && !socket.isClosed() && bufferedSink != null && !socket.isOutputShutdown()) {
                if (state.get() == running) {
                    try {
                        bufferedSink.write(bytes);
                        bufferedSink.flush();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        IMLog.bugly_e(TAG, "===socket=writeBuf异常=", e);
                    }
                }
            }
            return false;
        }
    }

    private void pushMessage() {
        // Walks the stored packets by index in key order and clears them all at the end.
        for (int p = 0; p < listMessage.size(); p++) {
            int packetId = listMessage.keyAt(p);

            byte[] packet = listMessage.get(packetId);

            // The message type read from the header selects heartbeat handling (273) or delivery
            // to the receiver.
            short messageType = PacketUtils.bytesToCmd(packet);

            //判断是否为心跳返回
            if (messageType == 273) {
                //读取到心跳返回
                rxBus.resetHeadBack();
                IMLog.e(TAG, "心跳返回" + Arrays.toString(packet) + "数组长度：" + packet.length);
                //若之前为离线状态，则通知IM登陆成功
                if (isOffline) {
                    isOffline = false;
                    sendImStatus(-1, "IM登陆成功");
                }
                rxBus.post("headTime", System.currentTimeMillis());
            } else {
                IMLog.e(TAG, "=数据返回:普通数据长度=" + packet.length);

                //包头长度为20，之后为消息体
                byte[] bytes = new byte[packet.length - 20];
                // The 20-byte header is removed and the body is decoded with the platform default
                // charset before being handed to the receiver with its type and packet id.
                System.arraycopy(packet, 20, bytes, 0, packet.length - 20);

                String message = new String(bytes);
                service.received(messageType, packetId, message);
            }
        }
        listMessage.clear();
    }

    private void sendInfoMessageToUI(String infoMsg) {
        onError(-1, infoMsg);
    }

    /**
     * Status changes go to the receiver as type -2: -1 login success, -2 login lost, -3 logging
     * in, -4 service disconnected.
     */
    private void sendImStatus(int status, String msg) {
        if (service != null) {
            service.received(-2, status, msg);
        }
    }

    //连接IM服务器
    private void connect() {
        // The lock is held through the blocking connect, so writeBuf and closeSocket wait until
        // the attempt ends.
        synchronized (lock) {
            try {
                String ip = YouRenSdkUtil.getIMUrl();

                IMLog.e("连接im的ip和端口号", "ip==" + ip + "  端口号==20008");
                InetSocketAddress socketAddress = new InetSocketAddress(ip, 20008);
                socket = new Socket();
                // The 10-second connect timeout also serves as the read timeout that running()
                // relies on.
                socket.setSoTimeout(CONNECT_TIMEOUT);
                socket.connect(socketAddress, CONNECT_TIMEOUT);

                bufferedSink = Okio.buffer(Okio.sink(socket));
                bufferedSource = Okio.buffer(Okio.source(socket));

                IMLog.e(TAG, "==socket==正在连接socket==");

                if (socket.isConnected()) {

                    //封包加快发送速度
                    socket.setTcpNoDelay(true);

                    // Switching to running before loginIM lets writeBuf accept the login packet.
                    state.getAndSet(running);

                    IMLog.e(TAG, "==socket==连接成功");

                    //登录IM
                    IMLog.e(TAG, "===socket===登录IM==");
                    loginIM();
                } else {
                    IMLog.bugly_i(TAG, "=连接Socket失败==版本信息为" + app_message);
                    closeSocket();
                }
            } catch (Exception e) {
                IMLog.bugly_e(TAG, "=有异常关闭,Socket连接失败==版本信息为" + app_message, e);
                IMLog.bugly_e(TAG, "===socket=connect连接异常=", e);
                IMLog.e(TAG, "=====socket==连接失败====稍后再尝试连接==");
                e.printStackTrace();
                // Failure ends the run loop through closeSocket rather than retrying in this
                // thread.
                closeSocket();
            }
        }
    }

    private boolean isMainThread() {
        // Compares thread ids to tell whether the caller is the Android main thread.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    @Override
    public void closeSocket() {
        IMLog.e(TAG, "===关闭socket==");
        // Clearing onWork and resetting state first stops run() from starting another pass while
        // the socket is being torn down.
        onWork = false;
        isSuccessIM = false;
        state.getAndSet(connect);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Taken so that teardown does not overlap a read or write in progress on another thread.
        synchronized (lock) {
            sendImStatus(-4, "IM服务断开");
            try {
                // Output and input are each shut down with their own exception handling, so a
                // failure in one still lets the other step and the final close run.
                if (socket != null && socket.isConnected() && !socket.isOutputShutdown()) {
                    socket.shutdownOutput();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                try {
                    if (socket != null && socket.isConnected() && !socket.isInputShutdown()) {
                        socket.shutdownInput();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //在主线程时放到子线程中关闭
                    if (isMainThread()) {
                        // On the main thread the final close runs on a new thread, as the code's
                        // own comment asks, and that thread takes the lock again before nulling
                        // the fields.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (lock) {
                                    CommonUtils.close(bufferedSink, bufferedSource, socket);
                                    bufferedSink = null;
                                    bufferedSource = null;
                                    socket = null;
                                }
                            }
                        }).start();
                    } else {
                        CommonUtils.close(bufferedSink, bufferedSource, socket);
                        bufferedSink = null;
                        bufferedSource = null;
                        socket = null;
                    }
                }
            }
        }
    }

    private volatile boolean isLoginingIM = false;
    /**
     * Kept as a field so the token refresh callback can update the same account and store it.
     */
    private Account account;
    private boolean isOffline = false;

    @Override
    public void loginIM() {
        IMLog.e(TAG, "IM登陆状态" + isSuccessIM + ";==state=" + state.get());
        // A login call while already logged in is taken as a wrong state and closes the socket.
        if (!isSuccessIM) {
            isLoginingIM = true;
            account = YouRenPreferences.getAccount(mContext);
            String userId = account.getUserId();
            String token = account.getToken();
            String googleToken = YouRenPreferences.getGooleToken(mContext);
            //谷歌token为默认值时重新获取
            if (googleToken.equals("Android")) {
                // The stored value "Android" marks a missing push token; if Firebase gives none,
                // that value is sent as it is.
                googleToken = FirebaseInstanceId.getInstance().getToken();
                if(TextUtils.isEmpty(googleToken)) {
                    googleToken = "Android";
                }
            }
            YRLog.e("======googleToken=======", "" + googleToken);
            // Login needs a user id, a token and the Java login flag; without them the IM service
            // is stopped.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && YouRenPreferences.getIsLoginJava(DalriTroApplication.getInstance())) {
                sendImStatus(-3, "IM正在登陆");
                IMSocket.loginIm(googleToken, token, userId, new ImCallback<ImMessage<String>>() {
                    @Override
                    public void onSuccess(ImMessage<String> entity) {
                        isLoginingIM = false;
                        if (entity != null) {
                            // Result "0" means logged in, "301" means the token expired, and any
                            // other result goes to onError.
                            if ("0".equals(entity.getResult())) {
                                IMLog.e(TAG, "===连接sorcket后===登录IM成功==");
                                isSuccessIM = true;
                                sendImStatus(-1, "IM登陆成功");
                            } else if ("301".equals(entity.getResult())) {
                                //token失效，重新获取token
                                ConnectApi.getInstans().getAppToken("YOUR_APP_KEY", DalriTroApplication.getImei()).subscribe(new Consumer<HttpResult<TokenInfo>>() {
                                    @Override
                                    public void accept(HttpResult<TokenInfo> tokenInfoHttpResult) throws Exception {
                                        // The stored account gets the new token only if the
                                        // request succeeded, but the socket is closed either way,
                                        // and IM is marked offline.
                                        if (tokenInfoHttpResult.isResultOk()) {
                                            account.setToken(tokenInfoHttpResult.getData().getToken());
                                            //更新本地token
                                            YouRenPreferences.storeAccount(mContext, NetOKioWorker.this.account);
                                        }
                                        sendImStatus(-2, "IM登陆断开");

                                        isOffline = true;
                                        closeSocket();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        // This calls the ImCallback's onError, which marks IM
                                        // offline and closes the socket.
                                        onError(new YRErrorCode(1, throwable.toString()));
                                    }
                                });
                            } else {
                                onError(new YRErrorCode(1, entity.getMsg()));
                            }
                        } else {
                            onError(new YRErrorCode(1, ""));
                        }
                    }

                    @Override
                    public void onError(YRErrorCode yrErrorCode) {
                        // Every login failure ends in closeSocket, so the run loop and this worker
                        // stop.
                        isLoginingIM = false;
                        IMLog.e(TAG, "===连接sorcket后===登录IM失败==");
                        isSuccessIM = false;
                        isOffline = true;
                        sendImStatus(-2, "IM登陆断开");
                        closeSocket();
                    }
                });
            } else {
                IMLog.e(TAG, "IM登陆信息为空");
                IMService.stopService();
            }
        } else {
            IMLog.e(TAG, "IM登陆状态不正确==isSuccessIM=" + isSuccessIM + ";==state=" + state.get());
            closeSocket();
        }
    }
}
