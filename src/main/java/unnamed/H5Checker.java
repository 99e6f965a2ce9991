package unnamed;

import java.io.File;

/**
 * Whether an H5 panel bundle ("id_version") is on disk with its index.html.
 */
public final class H5Checker {
    private H5Checker() {
    }

    public static boolean isH5Exist(String bundleName) {
        return new File(StorageDirUtils.getStorageDir() + "/h5/" + bundleName + File.separator + "index.html").exists();
    }
}
