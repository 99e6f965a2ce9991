// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.TuyaUtil (not in the first commit).
package com.tuya.smart.android.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tuya.smart.android.base.TuyaSmartSdk;

import java.util.List;

public class TuyaUtil {
    public static String getApplicationName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /** True when the protocol version pv is at least the given version. */
    public static boolean checkPvVersion(String pv, float version) {
        try {
            return pv != null && Float.parseFloat(pv) >= version;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static Application getSystemApp() {
        return TuyaSmartSdk.getApplication();
    }

    public static boolean isMqttBackgroundConnectEnable() {
        return false;
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Whether the app shows Chinese (the system language is zh). */
    public static boolean isZh(Context context) {
        return java.util.Locale.getDefault().getLanguage().startsWith("zh");
    }

    /** True when the local gateway's version is at least the given version. */
    public static boolean checkHgwLastVersion(String hgwVersion, float version) {
        return checkPvVersion(hgwVersion, version);
    }

    public static boolean checkPvLastVersion(String pv, float version) {
        return checkPvVersion(pv, version);
    }

    /** The app's language code (e.g. "en", "zh"). */
    public static String getLang(Context context) {
        return java.util.Locale.getDefault().getLanguage();
    }

    /** Whether this is the app's main process (its name is the package name). */
    public static boolean isMainProgress(android.app.Application application) {
        if (application == null) {
            return false;
        }
        String process = android.app.Application.getProcessName();
        return process == null || process.equals(application.getPackageName());
    }

    /** Compares dotted versions part by part (1.10 after 1.9): negative, 0 or positive. */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parseOr0(x[i]) : 0;
            int v = i < y.length ? parseOr0(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseOr0(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when the local gateway's protocol version is at least the given version. */
    public static boolean checkHgwVersion(String hgwVersion, float version) {
        return checkPvVersion(hgwVersion, version);
    }

    /** The bytes of an asset file, or the given bytes when the app has no such asset. */
    public static byte[] getAssetsData(Context context, String name, byte[] otherwise) {
        if (context == null) {
            return otherwise;
        }
        try (java.io.InputStream in = context.getAssets().open(name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return otherwise;
        }
    }
}
