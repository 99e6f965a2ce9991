package com.tuya.smart.camera.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Time zones of the camera pages: a camera's own zone and a zone as a GMT offset ("+08:00").
 */
public final class TimeZoneUtils {
    private TimeZoneUtils() {
    }

    /** The zone stored for the device, or the phone's zone when it has none. */
    public static TimeZone getTimeZone(Context context, String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getTimezoneId())) {
            return TimeZone.getTimeZone(deviceBean.getTimezoneId());
        }
        return TimeZone.getDefault();
    }

    /** The zone's offset from GMT now, as "+08:00" / "-05:30". */
    public static String getTimezoneGCMById(String id) {
        int offset = TimeZone.getTimeZone(id).getOffset(System.currentTimeMillis()) / 60000;
        char sign = offset < 0 ? '-' : '+';
        offset = Math.abs(offset);
        return String.format(Locale.US, "%c%02d:%02d", sign, offset / 60, offset % 60);
    }
}
