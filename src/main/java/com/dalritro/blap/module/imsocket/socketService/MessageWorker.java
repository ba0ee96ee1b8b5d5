/*
 * Drains a queue of outgoing packets on its own thread, writing each one through a WorkerInterface
 * and stopping once the queue is empty. For each packet it reads the cmd and the seq at byte
 * offset 12, and cmd 256 triggers a heartbeat check on the bus. A write that fails or throws
 * closes the socket and reports the seq through worker.onError, and the loop moves on to the next
 * packet. addPacketIfRunning and the end-of-run check lock the same queue, so a packet is either
 * picked up by this thread or refused, which tells the caller to start another worker.
 */
package com.dalritro.blap.module.imsocket.socketService;

import com.dalritro.blap.module.imsocket.PacketUtils;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消息发送线程
 */
public class MessageWorker extends Thread {
    private static final String TAG = "MessageWorker";
    /**
     * 消息发送队列
     */
    private final Queue<byte[]> sendQueue;

    /**
     * 写数据接口
     */
    private WorkerInterface worker;
    private RxBus rxBus;
    /**
     * 标记是否启动运行
     */
    private AtomicBoolean isRunning;

    protected MessageWorker(WorkerInterface worker) {
        this.worker = worker;
        // The queue is unbounded, so offer fails only by throwing NullPointerException on a null
        // packet.
        sendQueue = new LinkedBlockingQueue<>();
        this.rxBus = RxBus.get();
        isRunning = new AtomicBoolean(false);
    }

    /**
     * 增加需要发送的消息包
     *
     * @param packet 消息包
     * @return 是否加入队列
     * @throws NullPointerException
     */
    public boolean addPacket(byte[] packet) {
        // Makes no running check, so the packet is queued even when this thread has not started or
        // has already stopped.
        return sendQueue.offer(packet);
    }

    /**
     * Adds the packet while the worker still sends; false once it has finished, so that the caller
     * starts a new one.
     */
    public boolean addPacketIfRunning(byte[] packet) {
        synchronized (sendQueue) {
            return isRunning.get() && sendQueue.offer(packet);
        }
    }

    /**
     * 判断线程是否启动
     */
    public boolean isRunning() {
        return isRunning.get();
    }

    @Override
    public void run() {
        // isRunning stays false until this point, so addPacketIfRunning refuses packets for a
        // worker that has not started.
        isRunning.set(true);
        do {
        // The thread finishes once the queue is empty; packets added after that need a new worker.
        while (!sendQueue.isEmpty()) {
            byte[] packet = sendQueue.poll();
            // poll returns null only if the queue emptied between the isEmpty check and the poll;
            // the method then returns at once.
            if (packet == null) {
                return;
            }
            boolean errorSend = false;
            try {
                short cmd = PacketUtils.bytesToCmd(packet);
                // Seq is the 4-byte int starting at offset 12, read the same way in both error
                // paths below.
                int sendSeq = PacketUtils.bytesToInt(packet, 12);
                if (worker.writeBuf(packet)) {
                    if (cmd == 256) {
                        YRLog.e(TAG, "发送成功 ==cmd==" + cmd + ";==seq=" + sendSeq);
                        rxBus.checkHeartHeat();
                    }else{
                        YRLog.iOpen("发生数据成功"+sendSeq);
                        YRLog.e(TAG, "发送成功 ==cmd==" + cmd + ";==seq=" + sendSeq);
                    }
                } else {
                    YRLog.e(TAG, "发送数据失败 ==cmd==" + cmd + ";==seq=" + sendSeq);
                    errorSend = true;
                }
            } catch (Exception e) {
                YRLog.e(" 中断异常 =", e.toString());
                e.printStackTrace();
                try {//如果发生数据错误，中断长连接，等待自动重连
                    worker.closeSocket();
                    int sendSeq2;
                    sendSeq2 = PacketUtils.bytesToInt(packet, 12);
                    worker.onError(sendSeq2, " 异常 ");
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }
                // continue skips the errorSend block, so a throwing write closes the socket and
                // calls onError only once.
                continue;
            }
            if (errorSend) {//如果发生数据错误，中断长连接，等待自动重连
                try {
                    worker.closeSocket();
                    int sendSeq = PacketUtils.bytesToInt(packet, 12);
                    worker.onError(sendSeq, null);
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }
            }
        }
        synchronized (sendQueue) {
            // Decided under the same lock as addPacketIfRunning: a packet added before this check
            // keeps the loop running, and any later call gets false and keeps the packet.
            isRunning.set(!sendQueue.isEmpty());
        }
        } while (isRunning.get());
    }
}
