/*
 * Receives LogUtil's calls once it is set through SmartInitializer.init. The two Throwable
 * overloads carry a stack trace for warnings and errors.
 */
package com.tuya.smart.api.logger;

public interface ILogger {
    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String msg, Throwable throwable);

    void w(String tag, String msg, Throwable throwable);
}
