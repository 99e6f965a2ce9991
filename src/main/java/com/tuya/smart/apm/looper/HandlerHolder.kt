/*
 * Exposes shared Handlers that post to the global worker thread and the main thread.
 */
package com.tuya.smart.apm.looper

import android.os.Handler
import android.os.Looper

object HandlerHolder {

    val workerHandler: Handler = Handler(GlobalWorker.workerThread.looper)

    val mainHandler: Handler = Handler(Looper.getMainLooper())
}
