package com.tuya.smart.android.mvp.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

/**
 * Base of the models: reports each outcome to its presenter's handler as a Message whose what is
 * the result code and whose obj is a {@link Result}.
 */
public class BaseModel {

    public Context mContext;
    public SafeHandler mHandler;

    public BaseModel(Context context) {
        this(context, null);
    }

    public BaseModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void resultSuccess(int what) {
        resultSuccess(what, null);
    }

    public void resultSuccess(int what, Object obj) {
        send(what, new Result(obj));
    }

    public void resultError(int what, String errorCode, String error) {
        send(what, new Result(errorCode, error));
    }

    private void send(int what, Result result) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(what, result);
            mHandler.sendMessage(message);
        }
    }

    public void onDestroy() {
    }
}
