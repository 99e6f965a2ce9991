/*
 * Builds a map of fields describing the device and environment. env and the current time as a UTC
 * yyyy-MM-dd HH:mm:ss string are always present. With isDetail, memory, disk, CPU ABI and thread
 * time are added, while cpuUsage and fps stay empty strings.
 */
package com.tuya.smart.statsdk;

import android.os.Build;
import android.os.SystemClock;

import com.tuya.smart.statsdk.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class PhoneInfo {

    static public Map<String, Object> getInfo(boolean isDetail) {
        Map<String, Object> map = new HashMap<String, Object>(12);
        map.put("env", AnalysisManager.getEnv());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The time comes from the ApiProvider, not directly from the system clock.
        Long time = AnalysisManager.getApiProvider().getCurrentTimeStamp();
        map.put("utc", sdf.format(new Date(time)));
        if (isDetail) {
            map.put("cpuUsage", "");
            map.put("memoryUsage", PhoneUtils.getMemoryUsage());
            map.put("fps", "");
            // currentThreadTimeMillis is the CPU time used by the calling thread.
            map.put("appStartTimeConsuming", String.valueOf(SystemClock.currentThreadTimeMillis()));
            map.put("disk", PhoneUtils.getDiskUsage());
            map.put("cpuArch", Build.CPU_ABI);
        }
        return map;
    }

}
