/*
 * Adds a fixed prefix to pipeline messages. d and e send them to LogUtil under one tag, while
 * throwE throws an unchecked RuntimeException instead of logging.
 */
package com.tuya.smart.pipelinemanager.core.utils;

import com.tuya.smart.api.logger.LogUtil;

public class LogUtils {

    public static final String TAG = "PipelineManager";

    public static void d(String msg) {
        LogUtil.d(TAG, String.format("PipelineManager :>>> %s", msg));
    }

    public static void e(String msg) {
        LogUtil.e(TAG, String.format("PipelineManager ERROR :>>> %s", msg));
    }

    public static void throwE(String msg) {
        throw new RuntimeException(String.format("PipelineManager ERROR :>>> %s", msg));
    }
}
