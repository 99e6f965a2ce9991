package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's folders for the vendor camera's snapshots and recordings (under the app's files).
 */
public final class CacheStorage {
    public static final CacheStorage instance = new CacheStorage();

    public static String imageDir(Context context) {
        return dir(context, "ys_image");
    }

    public static String videoDir(Context context) {
        return dir(context, "ys_video");
    }

    public static Uri uriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
    }

    private static String dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, name).getAbsolutePath() + File.separator;
    }

    /** The folder of the vendor camera's recordings (the album's video page lists it). */
    public static String getRecordDir(Context context) {
        String dir = videoDir(context);
        new File(dir).mkdirs();
        return dir;
    }

    /** Saves a snapshot as name.jpg in the album's picture folder. */
    public static void saveBitmap(Context context, android.graphics.Bitmap bitmap, String name, String description)
            throws java.io.IOException {
        File dir = new File(imageDir(context));
        dir.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, name + ".jpg"))) {
            if (!bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new java.io.IOException("snapshot not written: " + description);
            }
        }
    }

    /** A finished recording (already in the recordings folder) gets its time as its file date. */
    public static void saveToGallery(Context context, String file, long time) {
        new File(file).setLastModified(time);
    }

    public static void saveRecord(Context context, String file, long time) {
        saveToGallery(context, file, time);
    }
}
