package unnamed;

import java.util.List;

import android.content.Context;

import com.tuya.smart.api.MicroContext;

import java.io.File;

/**
 * The app's own storage folder (ends with a separator).
 */
public final class StorageDirUtils {
    private StorageDirUtils() {
    }

    public static String getStorageDir() {
        File dir = MicroContext.getApplication().getFilesDir();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getRootDir() {
        return getStorageDir();
    }

    public static String getAppDir() {
        return getStorageDir() + "app";
    }

    /** The app's cache folder and its language-resource folder. */
    public static String cacheRoot = MicroContext.getApplication() == null ? ""
            : MicroContext.getApplication().getCacheDir().getAbsolutePath();
    public static String i18nRoot = MicroContext.getApplication() == null ? ""
            : MicroContext.getApplication().getFilesDir().getAbsolutePath() + File.separator + "i18n";

    public static String getTempDir() {
        return cacheRoot + File.separator + "temp";
    }

    public static File getCacheDir(Context context, String type) {
        File dir = context.getCacheDir();
        return type == null ? dir : new File(dir, type);
    }

    public static File getSplashDir(Context context, String type) {
        return getCacheDir(context, type);
    }

    /** The size of the files under the folders, as "<n>KB" below one MB and "<n>M" above. */
    public static String calculateSize(List<String> dirs) {
        long bytes = 0;
        if (dirs != null) {
            for (String dir : dirs) {
                bytes += sizeOf(new File(dir));
            }
        }
        long kb = bytes / 1024;
        return kb < 1024 ? kb + "KB" : (kb / 1024) + "M";
    }

    public static String calculateCacheSize(List<String> dirs) {
        return calculateSize(dirs);
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** The app's folder named type (the root folder for an empty type). */
    public static File getStorageDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type == null || type.isEmpty() ? null : type);
        if (dir == null) {
            dir = type == null || type.isEmpty() ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The path of the app's root folder, ending with a separator. */
    public static String getStorageRootPath() {
        return getStorageDir(MicroContext.getApplication(), "").getAbsolutePath() + File.separator;
    }

    /** The root of the app's cache files (the storage folder without its trailing separator). */
    public static String getRootPath() {
        String dir = getStorageDir();
        return dir.substring(0, dir.length() - 1);
    }

    /** The app's own folder on the shared storage (its external files folder), or the internal one. */
    public static String getExternalDir() {
        File dir = MicroContext.getApplication().getExternalFilesDir(null);
        return (dir == null ? MicroContext.getApplication().getFilesDir() : dir).getAbsolutePath() + File.separator;
    }

    /** The context's files folder with the sub-folder name appended. */
    public static String getContextDir(Context context, String name) {
        return context.getFilesDir().getAbsolutePath() + File.separator + name;
    }

    /** The folder of the app's downloaded pictures (ends with a separator). */
    public static String getDirPath() {
        return getStorageDir() + "pictures" + File.separator;
    }

    /** The app's storage folder, ending with a separator (web pages' camera pictures go below it). */
    public static String getStoragePath() {
        return getStorageDir();
    }

    /** The context's files folder with the sub-folder name appended (the storage before Android 7). */
    public static String getContextStoragePath(Context context, String name) {
        return getContextDir(context, name);
    }

    /** The app's folder of the given type (ends with the type). */
    public static String getAppDirPath(Context context, String type) {
        return context.getFilesDir().getAbsolutePath() + File.separator + type;
    }

    /** The app's storage folder without its trailing separator. */
    public static String getDir() {
        String dir = getStorageDir();
        return dir.substring(0, dir.length() - 1);
    }
}
