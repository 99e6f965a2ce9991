/*
 * Reports whether hooking frameworks are loaded into the current process. It reads the process's
 * own memory map from /proc, collects the mapped library and jar paths, and scans them for known
 * marker substrings. Any read or parse error is logged and treated as no detection.
 */
package com.tuya.hook.reverse;

import com.tuya.smart.api.logger.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

public class Hook {
    public static final String TAG = "Hook";

    public static boolean detectHook() {
        BufferedReader br = null;
        try {
            // A set, because one library is usually mapped in several segments that each appear on
            // their own maps line.
            Set<String> libraries = new HashSet<>();
            // Collect the paths of the libraries and jars mapped into this process
            br = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/maps"));
            String line;
            while ((line = br.readLine()) != null) {
                // Only lines ending in .so or .jar count, so anonymous regions and entries with a
                // trailing suffix after the path are skipped.
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    // The path is the text after the last space, e.g. "7f00-7f10 r-xp 00000000
                    // fd:01 123 /system/lib/libc.so" yields "/system/lib/libc.so". A path
                    // containing a space keeps only its final segment.
                    int n = line.lastIndexOf(" ");
                    libraries.add(line.substring(n + 1));
                }
            }
            // The first matching path returns true. HashSet order is unspecified, so which marker
            // gets logged can vary between runs.
            for (String library : libraries) {
                if (library.contains("com.saurik.substrate")) {
                    LogUtil.d(TAG, "Substrate found: " + library);
                    return true;
                }
                if (library.contains("XposedBridge.jar")) {
                    LogUtil.d(TAG, "Xposed found: " + library);
                    return true;
                }
                if (library.contains("frida-agent") || library.contains("frida.server")) {
                    LogUtil.d(TAG, "frida found: " + library);
                    return true;
                }
            }
        } catch (Throwable e) {
            LogUtil.d(TAG, "detectHook: " + e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable e) {
                }
            }
        }
        // Reached both when nothing matched and when reading failed.
        return false;
    }
}
