package unnamed;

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
}
