/*
 * Provides one shared worker HandlerThread, created when the object is first used.
 */
package com.tuya.smart.apm.looper

import android.os.HandlerThread

object GlobalWorker {
    val workerThread: HandlerThread = HandlerThreadFactory.newHandlerThread("ApmGlobalWorker")
}
