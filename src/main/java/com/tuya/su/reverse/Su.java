/*
 * Checks whether the device looks rooted by looking for an su binary, first in a fixed list of
 * system directories and then in each directory of the PATH environment variable. A separate check
 * asks whether the build tags contain test-keys. All methods are static and log any hit under the
 * Reverse tag.
 */
package com.tuya.su.reverse;

import android.os.Build;

import com.tuya.smart.api.logger.LogUtil;

import java.io.File;

public class Su {
    public static final String TAG = "Reverse";
    public static final String[] sPaths = new String[]{"/sbin/", "/system/bin/", "/system/bin/failsafe/", "/system/xbin/", "/system/sd/xbin/", "/data/local/", "/data/local/xbin/", "/data/local/bin/"};

    public Su() {
    }

    /**
     * Stops at the first listed directory that contains the file and logs that directory; returns
     * false when none does.
     */
    public static boolean checkForBinary(String filename) {
        String[] pathList = sPaths;
        int count = pathList.length;

        for (int i = 0; i < count; ++i) {
            String path = pathList[i];
            File file = new File(path, filename);
            if (file.exists()) {
                LogUtil.v("Reverse", path + " su detected");
                return true;
            }
        }

        return false;
    }

    public static boolean checkPath() {
        try {
            // A missing PATH leaves nothing to search, so the result is false; any error while
            // reading or probing is logged and also yields false.
            String paths = System.getenv("PATH");
            if (paths == null) {
                return false;
            } else {
                String[] pathList = paths.split(":");
                int count = pathList.length;

                for (int i = 0; i < count; ++i) {
                    String path = pathList[i];
                    File file = new File(path, "su");
                    if (file.exists()) {
                        LogUtil.v("Reverse", path + " su detected");
                        return true;
                    }
                }

                return false;
            }
        } catch (Throwable e) {
            LogUtil.v("Reverse", "checkPath failed: " + e);
            return false;
        }
    }

    public static boolean detectTestKeys() {
        String buildTags = Build.TAGS;
        // True only when the tag string contains test-keys; null tags count as not found.
        if (buildTags != null && buildTags.contains("test-keys")) {
            LogUtil.v("Reverse", "detectTestKeys: " + buildTags);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isRooted() {
        try {
            // Short-circuits, so PATH is searched only when the fixed list has no su;
            // detectTestKeys is not part of this result.
            return checkForBinary("su") || checkPath();
        } catch (Throwable e) {
            LogUtil.e("Reverse", "error: " + e.toString());
            return false;
        }
    }
}
