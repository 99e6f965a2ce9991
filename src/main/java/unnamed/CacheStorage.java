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
}
