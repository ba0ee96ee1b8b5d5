/*
 * Keeps calling the supplied reload callback on its own thread until the worker reports a
 * successful IM login or stopRunning clears the flag, pausing between calls by a fixed schedule of
 * delays.
 */
package com.dalritro.blap.module.imsocket.socketService;

import java.util.concurrent.atomic.AtomicInteger;

class ReloadThread extends Thread {
    private volatile boolean isRun = false;
    private WorkerInterface mWorker;
    private ReloadInterface mReload;
    private AtomicInteger countReload;
    /**
     * Delays in milliseconds between reload calls; after the ninth (8000 ms) the index wraps to 0,
     * so one full cycle waits 34 seconds.
     */
    private int time[] = {2000, 2000, 2000, 2000, 2000, 4000, 4000, 8000, 8000};

    /**
     * @param mWorker
     * @param mReload 接口
     */
    public ReloadThread(WorkerInterface mWorker, ReloadInterface mReload) {
        this.mWorker = mWorker;
        this.mReload = mReload;
        countReload = new AtomicInteger(0);
    }

    @Override
    public void run() {
        super.run();
        isRun = true;
        while (isRun) {
            if(mWorker.isSuccessIM()){
                isRun = false;
                break;
            }
            try {
                mReload.reload();
                sleep(time[countReload.get()]);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(time.length<=countReload.incrementAndGet()){
                countReload.set(0);
            }
        }
        countReload.getAndSet(0);
    }

    public void stopRunning() {
        isRun = false;
    }

    public boolean isRun() {
        return isRun;
    }

    public interface ReloadInterface {
        void reload();
    }
}
