package com.tuya.smart.dynamic.string.loader;

import android.os.MessageQueue;

import com.tuya.smart.dynamic.string.debug.DebugTool;

/**
 * Runs once when the first screen's thread is idle: reads the saved debug strings (DebugTool
 * loads them from disk when first used), so the first lookup does not wait for the disk.
 */
public class StringLoadHanlder implements MessageQueue.IdleHandler {

    @Override
    public boolean queueIdle() {
        DebugTool.getInstance();
        return false;
    }
}
