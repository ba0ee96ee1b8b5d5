/*
 * Owns the current connection thread and the current sending thread for IMService. Every method
 * that replaces either thread is synchronized on this object, so two calls cannot start duplicate
 * threads. Packets go to the sending thread, which writes through the connection thread it was
 * created with.
 */
package com.dalritro.blap.module.imsocket.socketService;

import android.content.Context;

import com.dalritro.blap.module.imsocket.ResultIM;

/**
 * IMService 的长连接：一条 NetTransportWorker 连接线程（连接、登录、收包），
 * 加上有包要发时启动的 MessageWorker 发送线程。连接线程断开后即结束，reconnect 新建一条。
 */
class Communication {
    private final Context context;
    private ResultIM receiver;
    private NetTransportWorker worker;
    private MessageWorker messageWorker;

    Communication(Context context) {
        this.context = context;
    }

    void setReceiver(ResultIM receiver) {
        this.receiver = receiver;
    }

    boolean isOnWork() {
        // Reads the field once, so a concurrent cancel that sets it to null cannot make the second
        // use fail.
        NetTransportWorker current = worker;
        return current != null && current.isOnWork();
    }

    boolean isSuccessIM() {
        NetTransportWorker current = worker;
        return current != null && current.isSuccessIM();
    }

    /**
     * 没有存活的连接线程时新建一条（它连上后自行登录 IM）
     */
    synchronized void reconnect() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new NetTransportWorker(context);
        worker.setRecever(receiver);
        worker.start();
    }

    /**
     * 交给发送线程；发送线程已把队列发完时新建一条
     */
    synchronized void addPacket(byte[] packet) {
        // addPacketIfRunning returns false once the old thread has stopped. A new thread is then
        // started with this packet first.
        if (messageWorker != null && messageWorker.addPacketIfRunning(packet)) {
            return;
        }
        messageWorker = new MessageWorker(worker);
        messageWorker.addPacket(packet);
        messageWorker.start();
    }

    synchronized void closeSocket() {
        if (worker != null) {
            worker.closeSocket();
        }
    }

    /**
     * 服务销毁时断开，不再重连
     */
    synchronized void cancel() {
        closeSocket();
        worker = null;
        messageWorker = null;
    }
}
