/*
 * Shared engine for preview and playback streaming that owns a dedicated handler thread, the
 * native client handle, a no-data watchdog and the retry settings. Public calls post work onto
 * that thread, so parameter preparation, client creation, start and stop run one at a time in
 * posting order. Native results come back through the stream callback. It forwards data, arms the
 * watchdog on success, refreshes the token on two codes, and either retries preview or reports a
 * mapped code. Subclasses supply start and stop and build clients through createStreamClient.
 */
package com.oblatix.sdk.streamctrl.impl;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.ez.stream.InitParam;
import com.oblatix.sdk.streamctrl.EscDataCallback;
import com.oblatix.sdk.streamctrl.EscMessageCallback;
import com.oblatix.sdk.streamctrl.StreamCallbackEx;
import com.oblatix.sdk.streamctrl.StreamCtrlNativeApi;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.errorlayer.ErrorLayer;
import com.videogo.exception.BaseException;
import com.videogo.stream.EZStreamParamHelp;
import com.videogo.stream.StreamTokenManager;
import com.videogo.util.LogUtil;

public abstract class StreamControlImplAbstract {
    public final static String TAG = StreamControlImplAbstract.class.getSimpleName();

    public BusinessTypeEnum mBusinessType;
    public EZStreamParamHelp mParamHelper;
    public HandlerThread mWorkThread;
    public Handler mWorkHandler;
    public EscDataCallback mDataCB;
    public EscMessageCallback mMessageCB;
    public StreamMonitor mStreamMonitor;
    /**
     * Native client handle; 0 means no client exists, and the stop paths skip native calls unless
     * it is positive.
     */
    public long mStreamClientHandle;
    /**
     * Counts retries since the last data packet; onDataCallBack resets it to 0.
     */
    public int mRetryCnt;
    /**
     * These retry settings are copied into each new InitParam. They start with no inhibition and
     * the proxy allowed, and only retry ever changes them, never back.
     */
    public int mStreamInHabit = 0;
    public int mNeedProxy = 1;

    public StreamCallbackEx mStreamCallback = new StreamCallbackEx() {
        // Result codes in this list, plus code 3, are reported at once instead of retried.
        public int[] mNotNeedRetryErrorCodeArrays = {5400, 5402, 5404,
                5407, 5409, 5415, 5451, 5452, 5454, 5500, 5503, 5544, 5545, 5546, 5600, 5601,
                5602, 5530, 5701, 5416, 5411, 5504, 6520};

        private boolean isNotNeedRetryErrorCode(int error) {
            for (int i : mNotNeedRetryErrorCodeArrays) {
                if (error == i) {
                    return true;
                }
            }
            return false;
        }

        private boolean isNeedRetry(int error) {
            return error != 3 && !isNotNeedRetryErrorCode(error);
        }

        @Override
        public void onDataCallBack(int dataType, byte[] data, int len) {
            LogUtil.d(TAG, "onDataCallBack...");
            // An arriving packet shows the stream works, so the retry budget is restored and the
            // watchdog clock moves forward.
            mRetryCnt = 0;
            mStreamMonitor.refresh();
            if (mDataCB != null) {
                mDataCB.onData(dataType, data, len);
            }
        }

        @Override
        public void onMessageCallBack(int clientHandle, int resultCode) {
            LogUtil.d(TAG, "onMessageCallBack..." + resultCode);
            switch (resultCode) {
                // Code 0 arms the watchdog, so the no-data timeout applies only after the native
                // side reports success.
                case 0:
                    mStreamMonitor.setCallback(mStreamTimeoutCallback);
                    mStreamMonitor.start();
                    break;
                case 7:
                case 8:
                    try {
                        // Codes 7 and 8 only refresh the token; the stream is not restarted here,
                        // and a refresh failure is reported with the exception's code.
                        StreamTokenManager.getInstance().refreshTokenInEZStreamClient();
                    } catch (BaseException e) {
                        e.printStackTrace();
                        StreamControlImplAbstract.this.reportMessage(e.getErrorCode());
                    }
                    break;
                default:
                    // Preview gets at most two retries per failure streak. With mRetryCnt 0 a
                    // retryable error retries and the count becomes 1, at 1 it retries again and
                    // becomes 2, and the third error is reported. Playback never retries here.
                    if (mBusinessType == BusinessTypeEnum.PREVIEW && isNeedRetry(resultCode) && mRetryCnt < 2) {
                        retry();
                    } else {
                        // Codes are translated through ErrorLayer, and nothing is reported when no
                        // mapping exists.
                        ErrorInfo errorInfo = ErrorLayer.getErrorLayer(31, resultCode);
                        if (errorInfo != null) {
                            StreamControlImplAbstract.this.reportMessage(errorInfo.errorCode);
                        }
                    }
                    break;
            }
        }
    };

    public StreamMonitor.TimeOutCallback mStreamTimeoutCallback = new StreamMonitor.TimeOutCallback() {
        @Override
        public void onTimeOut() {
            // The timeout fires on the monitor thread, and posting moves the handling onto the
            // work thread. The nested post places it behind anything queued while the first pass
            // waited.
            StreamControlImplAbstract.this.commitTaskWithCheckThreadStatus(new Runnable() {
                @Override
                public void run() {
                    StreamControlImplAbstract.this.commitTaskWithCheckThreadStatus(new Runnable() {
                        @Override
                        public void run() {
                            // Timeouts retry preview without checking mRetryCnt, while playback
                            // stops and reports a mapped timeout code.
                            if (mBusinessType == BusinessTypeEnum.PREVIEW) {
                                LogUtil.i(TAG, "stream timeout, retry");
                                StreamControlImplAbstract.this.retry();
                            } else {
                                StreamControlImplAbstract.this.stop();
                                ErrorInfo errorInfo = ErrorLayer.getErrorLayer(2, 400906);
                                if (errorInfo != null) {
                                    StreamControlImplAbstract.this.reportMessage(errorInfo.errorCode);
                                }
                            }
                        }
                    });
                }
            });
        }
    };

    public StreamControlImplAbstract(BusinessTypeEnum mBusinessType, String deviceSerial, int cameraNo) {
        this.mBusinessType = mBusinessType;
        mParamHelper = StreamParamHelperFactory.createBy(mBusinessType, deviceSerial, cameraNo);
        // Each instance owns its own looper thread, named after the device and camera, which lives
        // until unInit.
        mWorkThread = new HandlerThread("handler thread for " + deviceSerial + "(" + cameraNo + ")");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
        mStreamMonitor = new StreamMonitor();
    }

    public void init(){
        commitTaskWithCheckThreadStatus(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                // Token refresh is skipped when parameter preparation fails, and each failure is
                // reported with the exception's error code.
                try {
                    mParamHelper.readyParamInfo();
                    mParamHelper.updateCameraInfoEx();
                } catch (BaseException e) {
                    e.printStackTrace();
                    StreamControlImplAbstract.this.reportMessage(e.getErrorCode());
                    success = false;
                }
                if (!success) {
                    LogUtil.e(TAG, "failed to prepare param!");
                    return;
                }
                try {
                    StreamTokenManager.getInstance().refreshTokenInEZStreamClient();
                } catch (BaseException e) {
                    e.printStackTrace();
                    StreamControlImplAbstract.this.reportMessage(e.getErrorCode());
                    success = false;
                }
                if (!success) {
                    LogUtil.e(TAG, "failed to prepare token!");
                }
            }
        });
    }

    public abstract void start();

    public abstract void stop();

    public void setDataCallback(EscDataCallback dataCB) {
        this.mDataCB = dataCB;
    }

    public void setMessageCallback(EscMessageCallback messageCB) {
        this.mMessageCB = messageCB;
    }

    public void unInit()  {
        commitTaskWithCheckThreadStatus(new Runnable() {
            @Override
            public void run() {
                // Teardown on the work thread stops the stream, then destroys the client; the
                // handle is zeroed even if destroy throws.
                stop();
                if (mStreamClientHandle != 0) {
                    try {
                        StreamCtrlNativeApi.destroyClient(mStreamClientHandle);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "StreamCtrlNativeApi.destroyClient failed!", e);
                    }
                    mStreamClientHandle = 0;
                }
            }
        });
        // On API 18 and later, quitSafely lets the teardown task already posted finish before the
        // looper ends. After that, no further posted task runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWorkThread.quitSafely();
        } else
            mWorkThread.quit();
    }

    private void reportMessage(int code) {
        if (mMessageCB != null) {
            mMessageCB.onMessage(code, null);
        }
    }

    // First retry drops the proxy or inhibits the last client type, second retry inhibits type 7
    private void retry() {
        ++mRetryCnt;
        LogUtil.i(TAG, "error occurred, retry " + mRetryCnt + "th");
        // The client type is read before stop, while the failed client still exists. Counts above
        // 2 change no setting and just restart. Both stop and start post a task, so the stop runs
        // first.
        int lastClientType = StreamCtrlNativeApi.getClientType(mStreamClientHandle);
        LogUtil.e(TAG, "error occurred, lastClientType " + lastClientType);
        switch (mRetryCnt) {
            case 1:
                if (lastClientType == 0) {
                    mNeedProxy = 0;
                } else {
                    mStreamInHabit = lastClientType;
                }
                break;
            case 2:
                mStreamInHabit = 7;
                break;
        }
        stop();
        start();
    }

    public void commitTaskWithCheckThreadStatus(Runnable runnable) {
        // Once the work thread has ended, tasks are dropped with only a log line, so calls after
        // unInit do nothing.
        if (mWorkThread.isAlive()) {
            mWorkHandler.post(runnable);
        } else {
            LogUtil.i(TAG, "work thread exited, so reject the task");
        }
    }

    public boolean createStreamClient(InitParam initParam) {
        if (initParam == null) {
            LogUtil.e(TAG, "failed to create init param!");
            return false;
        }
        initParam.iStreamInhibit = mStreamInHabit;
        LogUtil.i(TAG, "mStreamInHabit " + mStreamInHabit);
        initParam.iNeedProxy = mNeedProxy;
        LogUtil.i(TAG, "mNeedProxy " + mNeedProxy);
        // An existing client is destroyed before the new handle replaces it. If creation fails,
        // the handle stays 0.
        if (mStreamClientHandle > 0) {
            StreamCtrlNativeApi.destroyClient(mStreamClientHandle);
        }
        mStreamClientHandle = StreamCtrlNativeApi.createClient(initParam);
        if (mStreamClientHandle == 0) {
            LogUtil.e(TAG, "failed to create stream client!");
            return false;
        }
        return true;
    }
}
