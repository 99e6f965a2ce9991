/*
 * Keeps the base JS bundle under the app's files/rn directory, copying it from the split asset
 * folder the first time each app version needs it.
 */
package com.tuya.smart.panel.reactnative.utils;

import com.tuya.smart.api.MicroContext;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AppEnvironment;

public class SplitBundleFileUtil {

    public static final String BASE_BUNDLE = "base.jsbundle";

    public static void createStorageBasePathIfNeed() {
        File file = new File(storageBasePath());
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Returns true when the file already exists or the copy finishes; on any exception it closes
     * both streams, deletes the partial file so the next call copies again, and returns false.
     */
    public static boolean copyBaseBundleIfNeed() {
        String baseBundlePath = currentVersionBaseBundlePath();
        File jsBundle4Host = new File(baseBundlePath);
        if (!jsBundle4Host.exists()) {
            InputStream is = null;
            OutputStream outputStream = null;
            try {
                jsBundle4Host.createNewFile();
                is = MicroContext.getApplication().getAssets().open("split" + File.separator + BASE_BUNDLE);

                outputStream = new FileOutputStream(jsBundle4Host);
                // Copies in 1 KB chunks until read returns no more bytes.
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = is.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                is.close();
                outputStream.close();
                return true;
            } catch (Exception e) {
                closeQuietly(is);
                closeQuietly(outputStream);
                if (jsBundle4Host.exists()) {
                    try {
                        jsBundle4Host.delete();
                    } catch (Exception exception) {

                    }
                }
            }
        } else {
            return true;
        }

        return false;
    }

    public static String currentVersionBaseBundlePath() {
        // The version is prefixed straight onto the file name, so version "3.2.0" gives
        // rn/3.2.0base.jsbundle and a new version gets its own copy.
        return storageBasePath() + File.separator + AppEnvironment.currentVersion + BASE_BUNDLE;
    }

    public static String storageBasePath() {
        return MicroContext.getApplication().getFilesDir().getAbsolutePath() + File.separator + "rn";
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

}
