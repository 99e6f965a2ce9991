package com.tuya.smart.statsdk.utils;

import android.os.Environment;
import android.os.StatFs;

/** Memory and disk use of the phone, as percentages for the statistics' phone info. */
public class PhoneUtils {
    /** The share of the JVM's heap in use, e.g. "37%". */
    public static String getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return (used * 100 / runtime.maxMemory()) + "%";
    }

    /** The share of the data partition in use, e.g. "52%", or "" when it cannot be read. */
    public static String getDiskUsage() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long total = stat.getTotalBytes();
            return total <= 0 ? "" : ((total - stat.getAvailableBytes()) * 100 / total) + "%";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
