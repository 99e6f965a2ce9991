/*
 * Implements the framework's ILogger with empty methods, so every message and throwable handed to
 * it is dropped; initFramework installs it as the framework logger.
 */
package com.tuya.smart.initializer;

import com.tuya.smart.api.logger.ILogger;

public class SmartLogger implements ILogger {
    @Override
    public void v(String tag, String message) {
    }

    @Override
    public void d(String tag, String message) {
    }

    @Override
    public void i(String tag, String message) {
    }

    @Override
    public void w(String tag, String message) {
    }

    @Override
    public void e(String tag, String message) {
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
    }
}
