package unnamed;

import android.content.Context;

import com.tuya.smart.api.MicroContext;

import java.io.File;

/**
 * The app's own storage folders (external files dir when there is one, else the internal files
 * dir): no storage permission is needed for them.
 */
public final class StorageDirUtils {

    private StorageDirUtils() {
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

    /** Same as getStorageRootPath. */
    public static String getStorageDir() {
        return getStorageRootPath();
    }
}
