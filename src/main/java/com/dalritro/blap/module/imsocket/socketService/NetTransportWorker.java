/*
 * Keeps one TCP connection to the IM server on this worker thread and turns its byte stream into
 * packets for the ResultIM receiver. run loops over a two-value state: connect() opens the socket
 * and streams, switches to running and starts the IM login, then running() reads, splits the data
 * into length-prefixed packets and hands them on through pushMessage. The reader, writeBuf,
 * connect and closeSocket share the socket and streams under lock. closeSocket clears onWork, so a
 * drop, a failed connect or reconnect ends the run loop; login failures are retried on a Timer
 * that closeSocket cancels.
 */
package com.dalritro.blap.module.imsocket.socketService;

import android.content.Context;
import android.os.Looper;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.PacketUtils;
import com.dalritro.blap.module.imsocket.ResultIM;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.login.bean.Account;
import com.dalritro.blap.utils.CommonUtils;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 服务转发实现类
 */
public class NetTransportWorker extends Thread implements
        WorkerInterface {
    private final static String TAG = "NetTransportWorker";
    private static final int RECONNECT_TIME = 5000;
    private static final int CODE_RELOGIN_IM_COUNT = 5;//IM重连次数
    private static final int READ_TIMEOUT = 10000;
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int HEADER_LENGTH = 20;//包头长度

    static {
        // Set in static init so it is in place before this class resolves the IM host; it makes
        // address lookups prefer IPv6 results for the whole process.
        System.setProperty("java.net.preferIPv6Addresses", "true");
    }

    /**
     * Parsed packets waiting for pushMessage, keyed by the sequence field at offset 12; filled by
     * running and emptied after each delivery.
     */
    private SparseArrayCompat<byte[]> listMessage = new SparseArrayCompat<>();
    private final byte connect = 0x01;
    private final byte running = 0x02;
    private Socket socket = null;
    /**
     * Only connect and running are acted on by run; closeSocket writes 0x01 directly, which is the
     * connect value.
     */
    private byte state = connect;
    BufferedInputStream input;
    BufferedOutputStream output;
    /**
     * Guards socket, input, output and state across the reader, writeBuf callers, connect and
     * closeSocket; connect waits on it, and the wait releases it.
     */
    final Object lock = new Object();
    private String sysError = "与服务器连接断开了，马上重新连接！";
    byte[] buffer;
    private ByteArrayOutputStream baos;
    private RxBus rxBus;
    /**
     * Login retries made since the last connect or successful login; compared with
     * CODE_RELOGIN_IM_COUNT in the login callback.
     */
    private int reLoginImCount;
    private AtomicBoolean isSuccessIM;
    private AtomicBoolean onWork;
    private Context mContext;
    private Timer timer;
    private ResultIM service;
    /**
     * Non-zero means the last parsed length ran past the received bytes (or fewer than the 4 bytes
     * of a length were left), so baos is kept and the next read is appended to it.
     */
    private int lessLength;
    boolean isOffline = false;  //是否全部连接失败，包括IM

    String app_message = "   是否是国际版（1为国内版2为国际版）=" + 2 + "域名==" + YouRenSdkUtil.getUrl("域名", "域名")
            + "   IM域名=" + YouRenSdkUtil.getIMUrl() + "   AppKey=YOUR_APP_KEY   版本号==1.6.12";

    protected NetTransportWorker(Context context) {
        this.mContext = context;
        buffer = new byte[50 * 1024];
        baos = new ByteArrayOutputStream();
        rxBus = RxBus.get();
        isSuccessIM = new AtomicBoolean(false);
        onWork = new AtomicBoolean(false);
    }

    @Override
    public void setRecever(ResultIM service) {
        this.service = service;
    }

    @Override
    public ResultIM getService() {
        return service;
    }

    @Override
    public void run() {
        // Reset on each start: the login state is cleared and a fresh Timer is made, since
        // closeSocket cancels and nulls the previous one and login retries need it.
        onWork.set(true);
        isSuccessIM.set(false);
        rxBus.resetHeadBack();
        timer = new Timer();
        YRLog.e("222", "====启动服务成功==");
        while (onWork.get()) {
            switch (state) {
                case connect:
                    connect();
                    break;
                case running:
                    running();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean isOnWork() {
        return onWork.get();
    }

    @Override
    public boolean isSuccessIM() {
        return isSuccessIM.get();
    }


    /**
     * 错误
     *
     * @param errorMessage
     */
    @Override
    public void onError(int cmd, String errorMessage) {
        // Errors reach the receiver with -1 as the first argument and cmd second, unlike data
        // packets, which pass the real command first; the message is wrapped in a small JSON
        // object with result 1.
        if (service != null) {
            String errorMsg = "{\n" +
                    "                        \"msg\":\"" +
                    errorMessage +
                    "\",\n" +
                    "                        \"result\":1\n}";
            service.received(-1, cmd, errorMsg);
        }
    }

    /**
     * Synchronized on this so the wait(300) after a read timeout holds the monitor it needs.
     * Returns to run after an idle check or a timeout, and run calls it again while state stays
     * running.
     */
    private synchronized void running() {
        try {
            // Each call starts in whole-packet mode; bytes kept in baos from an earlier call are
            // still parsed from its start.
            lessLength = 0;
            while (state == running) {
                int available = input.available();
                if (available == 0) {
                    // Waits outside lock for the next byte without consuming it; -1 means the
                    // server closed the stream, which ends in the generic catch.
                    input.mark(1);
                    if (input.read() == -1) {
                        throw new IOException("stream closed by server");
                    }
                    input.reset();
                    sleep(500);
                    return;
                }
                int read = -1;
                // The bulk read holds lock so closeSocket cannot close or null input while it
                // runs.
                synchronized (lock) {
                    read = input.read(buffer, 0, buffer.length);
                }
                if (lessLength != 0) {
                    baos.write(buffer, 0, read);
                } else {
                    if (read > 0)
                        baos.write(buffer, 0, read);
                }
                if (read > 0) {

                    // bytes always begins at the start of baos, so after a kept partial tail the
                    // earlier whole packets are parsed again and stored once more under the same
                    // sequence key.
                    final byte[] bytes = baos.toByteArray();
                    // sum counts bytes not yet consumed. Example: 50 bytes holding packets of 30
                    // and 40 leave sum 20 after the first, then -20, so lessLength becomes 20 and
                    // baos is kept.
                    int sum = bytes.length;
                    //最好读到剩大于4个的时候最安全
                    int i = 0;
                    while (bytes.length - i >= 4) {
                        YRLog.e("222", "=lessLength=" + lessLength);
                        if (lessLength == 0) {
                            int length = PacketUtils.bytesToInt(bytes, i);
                            checkPacketLength(length);
                            sum -= length;
                            if (sum < 0) {
                                YRLog.e("222", "==还有未取完的数据===长度为==" + length);
                                lessLength = Math.abs(sum);
                                break;
                            }
                            byte[] body = new byte[length];
                            System.arraycopy(bytes, i, body, 0, length);
                            // The packet's sequence is read at offset 12 of its header and becomes
                            // its key; the 4-byte length before it covers the whole packet, header
                            // included.
                            int sequence = PacketUtils.bytesToInt(body, 12);
                            listMessage.append(sequence, body);
                            i += length;
                            if (sum == 0) {
                                lessLength = 0;
                                break;
                            } else {
                                continue;
                            }
                        } else {
                            int length = PacketUtils.bytesToInt(bytes, i);
                            checkPacketLength(length);
                            sum -= length;
                            if (sum < 0) {
                                break;
                            }
                            byte[] body = new byte[length];
                            System.arraycopy(bytes, i, body, 0, length);
                            int sequence = PacketUtils.bytesToInt(body, 12);
                            listMessage.append(sequence, body);
                            i += length;
                            lessLength = 0;
                            if (sum == 0) {
                                break;
                            } else {
                                continue;
                            }
                        }
                    }
                    // 剩下不足 4 字节（下一个包的包长度还没收全）时同样保留，等下一次读取
                    if (lessLength == 0 && i < bytes.length) {
                        lessLength = bytes.length - i;
                    }
                }
                // baos is cleared and the packets delivered only when all of its bytes formed
                // whole packets; a kept tail delays delivery until it completes.
                if (lessLength == 0) {
                    baos.reset();
                    pushMessage();
                }
            }
        } catch (SocketTimeoutException e) {
            try {
                // The read timed out after READ_TIMEOUT with no data; after this pause running
                // returns and run calls it again, so a quiet link is not treated as a drop.
                wait(300);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            YRLog.bugly_e(TAG, "=有异常关闭==监听服务端的消息running方法==版本信息为" + app_message, e);
            YRLog.bugly_e(TAG, "===socket=running连接异常=", e);
            // A read woken by closeSocket itself (onWork already cleared) is not a drop.
            if (onWork.get()) {
                sendInfoMessageToUI(sysError);
                closeSocket();
            }
        }
    }

    /**
     * A length under the 20-byte header is rejected: zero would leave i unchanged and spin the
     * parse loop, and anything shorter than the header breaks the sequence read at offset 12 and
     * the payload copy.
     */
    private static void checkPacketLength(int length) throws IOException {
        if (length < HEADER_LENGTH) {
            throw new IOException("invalid packet length: " + length);
        }
    }

    /**
     * 向socket写入数据
     *
     * @param b
     */
    @Override
    public final boolean writeBuf(byte[] b) {
        synchronized (lock) {
            // Writes are refused unless the socket is open and the worker is in running state, so
            // nothing is sent before connect finishes or after closeSocket. Any write failure
            // returns false instead of throwing.
            if (socket == null || !socket.isConnected() || socket.isClosed() || output == null || socket.isOutputShutdown() || state != running) {
                return false;
            }
            try {
                output.write(b);
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
                YRLog.bugly_e(TAG, "===socket=writeBuf异常=", e);
                return false;
            }
            return true;
        }
    }

    /**
     * 发送消息给UI
     */
    private void pushMessage() {
        // SparseArrayCompat keeps keys sorted, so packets are delivered in ascending sequence
        // order, not arrival order.
        for (int i = 0; i < listMessage.size(); i++) {
            int sequence = listMessage.keyAt(i);
            byte[] value = listMessage.get(sequence);
            short cmd = PacketUtils.bytesToCmd(value);
            // Command 273 is not forwarded: it resets the bus's head-back state and posts the
            // current time as headTime, and if login had given up after its retries it clears
            // isOffline and reports login success again.
            if (cmd == 273) {
                rxBus.resetHeadBack();
                YRLog.e(TAG, "心跳返回" + Arrays.toString(value) + "数组长度：" + value.length);
                if (isOffline) {
                    isOffline = false;
                    sendImStatus(-1, "IM登陆成功");
                }
                rxBus.post("headTime", System.currentTimeMillis());
            } else {
                YRLog.e(TAG, "=数据返回:普通数据长度=" + value.length);
                // The payload after the 20-byte header is decoded with the platform default
                // charset and forwarded with the command first and the sequence second.
                byte[] body = new byte[value.length - 20];
                System.arraycopy(value, 20, body, 0, value.length - 20);
                String json = new String(body);
                service.received(cmd, sequence, json);
            }
        }
        listMessage.clear();
    }

    /**
     * 发送socket连接信息、状态给UI
     *
     * @param infoMessage
     */
    private void sendInfoMessageToUI(String infoMessage) {
        onError(-1, infoMessage);
    }

    /**
     * 断开并重新连接
     */
    public void reconnect() {
        // Only closes: closeSocket clears onWork, so the run loop ends rather than connecting
        // again.
        closeSocket();
    }

    /**
     * Status updates use -2 as the first argument; the shown callers pass -1 for login success, -2
     * for login given up, -3 for login started and -4 for the service closed.
     */
    public void sendImStatus(int cmd, String status) {
        if (service != null)
            service.received(-2, cmd, status);
    }

    /**
     * 连接、断开socket
     */
    private void connect() {
        // Holds lock for the whole attempt so no write or close runs on a half-built socket. A
        // socket that is already connected is reused without connecting again.
        isSuccessIM.set(false);
        synchronized (lock) {
            try {
                String host = YouRenSdkUtil.getIMUrl();
                YRLog.e("连接im的ip和端口号", "ip==" + host + "  端口号==" + 20008);
                InetSocketAddress socAddress = new InetSocketAddress(host, 20008);
                if (socket == null) {
                    socket = new Socket();
                }
                if (!socket.isConnected()) {
                    socket.connect(socAddress, CONNECT_TIMEOUT);
                    // This 10-second read timeout is what makes running() see
                    // SocketTimeoutException on an idle link.
                    socket.setSoTimeout(READ_TIMEOUT);
                }
                if (!socket.isClosed()) {
                    output = new BufferedOutputStream(socket.getOutputStream(), 16384);
                    input = new BufferedInputStream(socket.getInputStream(), 16384);
                }
                YRLog.e(TAG, "==socket==正在连接socket==");
                if (socket.isConnected()) {
                    socket.setTcpNoDelay(true);
                    // state must be running before loginIM, which does nothing otherwise.
                    state = running;
                    YRLog.e(TAG, "==socket==连接成功");
                    //连接成功
                    reLoginImCount = 0;
                    loginIM();//登陆im
                } else {
                    YRLog.bugly_i(TAG, "=连接Socket失败==版本信息为" + app_message);
                    sendInfoMessageToUI("服务器连接失败5秒后再尝试连接");
                    // lock.wait releases lock for the 5 seconds, and the closeSocket that follows
                    // ends the run loop.
                    lock.wait(RECONNECT_TIME);
                    closeSocket();
                }
            } catch (Exception e) {
                YRLog.bugly_e(TAG, "=有异常关闭,Socket连接失败==版本信息为" + app_message, e);
                YRLog.bugly_e(TAG, "===socket=connect连接异常=", e);
                YRLog.e(TAG, "=====socket==连接失败====稍后再尝试连接==");
                e.printStackTrace();
                sendInfoMessageToUI("socket连接失败，5秒后再尝试连接");
                try {
                    lock.wait(RECONNECT_TIME);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                closeSocket();
            }
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    @Override
    public void closeSocket() {
        YRLog.e(TAG, "===关闭socket==");
        // onWork and isSuccessIM are cleared before taking lock, so a reader whose read fails
        // during this close sees onWork false and does not report a drop.
        onWork.set(false);
        isSuccessIM.set(false);
        synchronized (lock) {
            state = 0x01;
            sendImStatus(-4, "IM服务断开");
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            try {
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
                }
                // 主线程中不做网络关闭操作，交给新线程处理
                if (!isMainThread()) {
                    CommonUtils.close(input, output, socket);
                    output = null;
                    socket = null;
                    input = null;
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (lock) {
                                CommonUtils.close(input, output, socket);
                                output = null;
                                socket = null;
                                input = null;
                            }
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    public void loginIM() {
        // Acts only while not yet logged in and in running state; called from connect and again
        // from the retry timer.
        if (!isSuccessIM.get() && state == running) {
            YRLog.e(TAG, "===连接sorcket后===登录IM==");
            Account account = YouRenPreferences.getAccount(mContext);
            String userId = account.getUserId();
            String token = account.getToken();
            String googleToken = YouRenPreferences.getGooleToken(mContext);
            // When the stored push token equals "Android", a Firebase token is fetched instead; if
            // none is available the stored value is sent unchanged.
            if (googleToken.equals("Android")) {
                googleToken = FirebaseInstanceId.getInstance().getToken();
                if (googleToken == null || googleToken.isEmpty()) {
                    googleToken = "Android";
                }

            }
            YRLog.e("======googleToken=======", "" + googleToken);
            // Login is sent only when user id and token are present and
            // YouRenPreferences.getIsLoginJava is true; otherwise nothing is sent or retried.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)
                    && YouRenPreferences.getIsLoginJava(DalriTroApplication.getInstance())) {
                sendImStatus(-3, "IM正在登陆");
                IMSocket.loginIm(googleToken, token, userId, new ImCallback<ImMessage<String>>() {
                    @Override
                    public void onSuccess(ImMessage<String> result) {
                        if (result != null && "0".equals(result.getResult())) {
                            YRLog.e(TAG, "===连接sorcket后===登录IM成功==");
                            reLoginImCount = 0;
                            isSuccessIM.set(true);
                            sendImStatus(-1, "IM登陆成功");
                        } else {
                            // A reply without result "0" goes to this callback's own onError, not
                            // the worker's, so it enters the retry path.
                            onError(new YRErrorCode(1, result != null ? result.getMsg() : null));
                        }

                    }

                    @Override
                    public void onError(YRErrorCode errCode) {
                        YRLog.e(TAG, "===连接sorcket后===登录IM失败==");
                        isSuccessIM.set(false);
                        // Trace: the first failure schedules a retry 2 s later that raises the
                        // count to 1; failures go on until the attempt made at count 5 fails, so
                        // six attempts in all before isOffline is set.
                        if (reLoginImCount >= CODE_RELOGIN_IM_COUNT) {
                            YRLog.e(TAG, "已经重连IM网络" + CODE_RELOGIN_IM_COUNT + "次，停止重连");
                            isOffline = true;
                            sendImStatus(-2, "IM登陆断开");
                            return;
                        } else if (timer != null) {
                            try {
                                // schedule throws once closeSocket has cancelled the timer; that
                                // is caught, and no retry follows.
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        reLoginImCount++;
                                        YRLog.e(TAG, "===第" + reLoginImCount + "次重新登陆IM==");
                                        loginIM();
                                    }
                                }, 2000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            } else {
                YRLog.e("222", "IM登陆信息为空");
            }
        }
    }
}
