/*
 * Runs on the main looper unless a looper or context is given; the callback's return value is
 * ignored.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler that gives its messages to a callback; one whose callback was cleared by destroy()
 * drops them.
 */
public class SafeHandler extends Handler {

    private Handler.Callback mCallback;

    public SafeHandler() {
        this(Looper.getMainLooper(), null);
    }

    public SafeHandler(Looper looper) {
        this(looper, null);
    }

    public SafeHandler(Handler.Callback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public SafeHandler(Context context, Handler.Callback callback) {
        this(context.getMainLooper(), callback);
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper);
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message that arrives after destroy() still reaches this method and is dropped here.
        if (mCallback != null) {
            mCallback.handleMessage(msg);
        }
    }

    public void destroy() {
        mCallback = null;
        // A null token removes every pending message and runnable of this handler, not only those
        // with a token.
        removeCallbacksAndMessages(null);
    }
}
