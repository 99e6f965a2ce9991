/*
 * Background watchdog that calls a callback when no stream data has been recorded for more than
 * five seconds. refresh marks arrivals, and start and stop control a polling thread.
 */
package com.oblatix.sdk.streamctrl.impl;

import com.videogo.util.LogUtil;

public class StreamMonitor {
    public final static String TAG = StreamMonitor.class.getSimpleName();

    public boolean isRun;
    public long mLastStreamArriveTime;
    public TimeOutCallback mCallback;
    public Thread mThread;

    public interface TimeOutCallback {
        void onTimeOut();
    }

    private void startMonitor() {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Checks once a second and keeps firing each second until refresh or stop. With a
                // packet at time t, the first firing is at the first check after t+5000 ms. A null
                // callback ends the thread.
                while (isRun) {
                    long now = System.currentTimeMillis();
                    long timeDiff = now - mLastStreamArriveTime;
                    if (timeDiff > 5000) {
                        LogUtil.e(TAG, "timeDiff: " + timeDiff + "ms");
                        if (mCallback == null) {
                            return;
                        }
                        mCallback.onTimeOut();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mThread.start();
    }

    public void refresh() {
        mLastStreamArriveTime = System.currentTimeMillis();
    }

    public void setCallback(TimeOutCallback cb) {
        mCallback = cb;
    }

    public void start() {
        // Refreshing first keeps the first check from comparing against a zero or stale time,
        // which would time out at once.
        refresh();
        isRun = true;
        startMonitor();
    }

    public void stop() {
        if (isRun) {
            isRun = false;
            mThread.interrupt();
        }
    }
}
