/*
 * Empties the app's cache directory depth first, deleting each folder's contents before the folder
 * itself; the cache directory itself is kept.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Deletes the signed-out user's files in the app's cache directory.
 */
public class ClearUserDataHelper {

    public static void clear(Context context) {
        if (context != null) {
            deleteChildren(context.getCacheDir());
        }
    }

    private static void deleteChildren(File dir) {
        // listFiles gives null for a missing or unreadable folder, which ends that branch quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // File.delete fails on a non-empty folder, so the folder is emptied first.
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
