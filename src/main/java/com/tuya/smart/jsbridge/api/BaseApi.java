/*
 * Base class for JS bridge APIs that report back to the UI thread by posting messages to a
 * SafeHandler.
 */
package com.tuya.smart.jsbridge.api;

import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

public class BaseApi {

    public SafeHandler mSafeHandler;

    public BaseApi(SafeHandler handler) {
        mSafeHandler = handler;
    }

    /**
     * Wraps obj in a Result set as msg.obj under code what; it does nothing when the handler is
     * null.
     */
    public void result(int what, Object obj) {
        if (mSafeHandler != null) {
            Message msg = mSafeHandler.obtainMessage(what);
            Result result = new Result(obj);
            msg.obj = result;
            mSafeHandler.sendMessage(msg);
        }
    }
}
