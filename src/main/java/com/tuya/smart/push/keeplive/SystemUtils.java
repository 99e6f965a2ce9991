/*
 * Identifies the device maker by comparing the lowercased Build.BRAND against fixed names, and
 * detects MIUI by reading a system property through reflection. Each brand check returns false
 * when BRAND is null and matches one name, except isHuawei, which also accepts "honor". isMiui
 * depends on getSystemProperty, which yields an empty string whenever the reflective lookup fails,
 * so a failure reads as not MIUI.
 */
package com.tuya.smart.push.keeplive;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemUtils {

    public static boolean isHuawei() {// 华为
        // Example: BRAND "HONOR" lowercases to "honor", so this returns true.
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().equals("huawei") || Build.BRAND.toLowerCase().equals("honor");
    }

    public static boolean isHuaweiAndroidO() {
        // Requires both a Huawei or Honor brand and API 26 or higher.
        return isHuawei() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isMiui() {// 小米
        // With "" as the default, a missing property and a failed lookup both give an empty string
        // and thus false.
        return (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", "")));
    }

    public static boolean isMi() {// 小米
        // isMi looks only at the brand while isMiui looks only at the system property, so the two
        // can disagree.
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().equals("xiaomi");
    }

    public static boolean isVivo() {// VIVO
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().equals("vivo");
    }

    public static boolean isMeizu() {// 魅族
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().equals("meizu");
    }

    public static boolean isOppo() {// OPPO
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().equals("oppo");
    }

    public static boolean isLetv() {// 乐视
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().equals("letv");
    }

    public static boolean isSamsung() {// 三星
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().equals("samsung");
    }

    public static boolean isSmartisan() {// 锤子
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().equals("smartisan");
    }
    public static boolean isOnePlus() {// 一加
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().equals("oneplus");
    }
    public static boolean isGoogle() {// 谷歌
        return Build.BRAND == null ? false : Build.BRAND.toLowerCase().equals("google");
    }

    public static boolean isSupportedRom() {
        throw new UnsupportedOperationException("Method not decompiled: p044co.runner.app.utils.SystemUtils.m9449b():boolean");
    }

    public static String getSystemProperty(String property, String defaultValue) {
        try {
            // android.os.SystemProperties is not part of the public SDK, so it is reached by name.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            // get is static, so the receiver passed to invoke is ignored.
            return (String) method.invoke(clz, property, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception the result is "", not defaultValue.
        return "";
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }
}
