package com.tuya.smart.statsdk.utils;

/** The statistics logger the provider hands out. */
public interface Log {
    void v(String tag, String string);

    void d(String tag, String string);

    void i(String tag, String string);

    void e(String tag, String string);
}
