/*
 * Builds per-user file paths inside the app's internal storage and offers helpers to delete a
 * file, get a camera output Uri and write bytes to disk. The path getters chain downward. The note
 * and head-picture filenames append the current user's uid from TuyaHomeSdk to a folder path. That
 * folder sits under a "deletable" folder, which sits under a base directory read from preferences,
 * or else taken from the app files directory and then stored.
 */
package com.tuya.zhonghai.fitment.sdk.oss.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    public static final String CACHE_HEADPIC_PATH = File.separator + "headpic";
    public static final String CACHE_NOTE_PATH = File.separator + "note";
    public static final int NOUGAT_VERSION = 24;

    public static String getNoteFilename() {
        return getNotePath() + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    public static String getNotePath() {
        return getTuyaDeletableCacheDirectory() + CACHE_NOTE_PATH + File.separator;
    }

    public static String getTuyaDeletableCacheDirectory() {
        String tuyaCacheDirectory = getTuyaCacheDirectory();
        // An empty base yields "" rather than "/deletable/", so getNotePath then returns "/note/"
        // and getHeadPicPath returns "/headpic/".
        if (TextUtils.isEmpty(tuyaCacheDirectory)) {
            return "";
        }
        return tuyaCacheDirectory + File.separator + "deletable" + File.separator;
    }

    public static String getTuyaCacheDirectory() {
        // The stored value wins over the live files directory, so after the first non-empty lookup
        // every later call returns that same path without asking the Application.
        String string = PreferencesUtil.getString("tuya_cache_internal_directory");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        String absolutePath = TuyaSmartSdk.getApplication().getFilesDir().getAbsolutePath();
        if (!TextUtils.isEmpty(absolutePath)) {
            PreferencesUtil.set("tuya_cache_internal_directory", absolutePath);
            return absolutePath;
        }
        return "";
    }

    public static String getHeadPicTempFilename() {
        return getHeadPicPath() + "temp" + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    public static String getHeadPicFilename() {
        return getHeadPicPath() + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    public static String getHeadPicPath() {
        return getTuyaDeletableCacheDirectory() + CACHE_HEADPIC_PATH + File.separator;
    }

    /**
     * Renames the file to its parent folder plus the current time in milliseconds, then deletes
     * the renamed file. Returns true only if both steps succeed, and false for null or a failed
     * rename, which leaves the original in place.
     */
    public static boolean deleteFileSafely(File file) {
        if (file == null) {
            return false;
        }
        File file2 = new File(file.getParent() + File.separator + System.currentTimeMillis());
        if (file.renameTo(file2) && file2.delete()) {
            return true;
        }
        return false;
    }

    public static Uri getCaptureImageOutputUri(Context context, File file) {
        Object obj;
        // Returns null whenever the external cache directory is unavailable, whatever the file.
        // From API 24 a content Uri with authority package name plus ".provider" is built, which
        // must match a manifest FileProvider covering the file.
        if (context.getExternalCacheDir() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                obj = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            } else {
                obj = Uri.fromFile(file);
            }
        } else {
            obj = null;
        }
        return (Uri) obj;
    }

    public static boolean byteToFile(byte[] bArr, String str) {
        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(str);
            // Creates missing parent folders. If that fails, opening the stream throws and the
            // method returns false, as it does for any exception, such as a null array.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(bArr);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }
}
