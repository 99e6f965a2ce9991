package com.tuya.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.Looper;

/** Makes the handler of a new handler thread. */
public interface HandlerFactory {
    Handler createHandler(Looper looper);
}
