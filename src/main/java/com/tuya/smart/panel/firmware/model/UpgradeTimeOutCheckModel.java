package com.tuya.smart.panel.firmware.model;

import android.content.Context;
import android.os.SystemClock;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * Watches an upgrade's progress: when no progress is reported for the time limit, message 16
 * (timed out) goes to the handler.
 */
public class UpgradeTimeOutCheckModel extends BaseModel {
    public static final int MSG_TIME_OUT = 16;
    public static final long TIME_OUT_MS = 3 * 60 * 1000L;

    public long mProgressTime;

    public UpgradeTimeOutCheckModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /** (Re)starts the time limit from now. */
    public void start() {
        mHandler.removeMessages(MSG_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT_MS);
    }

    /** Notes when progress was last reported. */
    public void setProgressTime() {
        mProgressTime = SystemClock.elapsedRealtime();
    }

    public void cancel() {
        mHandler.removeMessages(MSG_TIME_OUT);
    }

    @Override
    public void onDestroy() {
        cancel();
    }
}
