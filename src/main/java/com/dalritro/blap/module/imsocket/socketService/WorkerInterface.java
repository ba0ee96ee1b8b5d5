/*
 * Common contract of the connection threads: receiver registration, connection and login state,
 * error reporting, packet writing, closing and IM login.
 */
package com.dalritro.blap.module.imsocket.socketService;

import com.dalritro.blap.module.imsocket.ResultIM;

/**
 * IM 长连接工作线程（NetTransportWorker、NetOKioWorker）的接口，MessageWorker 通过它写包。
 */
interface WorkerInterface {
    void setRecever(ResultIM service);

    ResultIM getService();

    boolean isOnWork();

    boolean isSuccessIM();

    void onError(int cmd, String errorMessage);

    boolean writeBuf(byte[] bytes);

    void closeSocket();

    void loginIM();
}
