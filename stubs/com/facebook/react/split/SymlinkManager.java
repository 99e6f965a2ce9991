// Stand-in for the app's React Native fork's com.facebook.react.split.SymlinkManager (no released React Native
// has it, see README "Device panels"): symbolic links inside the split bundles' storage folder. Each answer is
// 0 on success, else -1.
package com.facebook.react.split;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class SymlinkManager {
    private final File mBase;

    public SymlinkManager(String basePath) {
        mBase = new File(basePath);
    }

    /** Links the file target into the folder dirName, under the target's own name. */
    public int createSymlink(String target, String dirName) {
        return link(new File(target), new File(mBase, dirName));
    }

    /** Links every file of folder sourceDir into the folder dirName. */
    public int symlinkFilesInsideDir(String sourceDir, String dirName) {
        File[] files = new File(sourceDir).listFiles();
        if (files == null) {
            return -1;
        }
        for (File file : files) {
            if (link(file, new File(mBase, dirName)) != 0) {
                return -1;
            }
        }
        return 0;
    }

    /** Removes the links inside the folder dirName. */
    public int unlinkFiles(String dirName) {
        File[] files = new File(mBase, dirName).listFiles();
        if (files == null) {
            return -1;
        }
        for (File file : files) {
            if (Files.isSymbolicLink(file.toPath()) && !file.delete()) {
                return -1;
            }
        }
        return 0;
    }

    private static int link(File target, File dir) {
        if (!target.exists() || !(dir.isDirectory() || dir.mkdirs())) {
            return -1;
        }
        Path link = new File(dir, target.getName()).toPath();
        try {
            Files.deleteIfExists(link);
            Files.createSymbolicLink(link, target.getAbsoluteFile().toPath());
            return 0;
        } catch (IOException | UnsupportedOperationException e) {
            return -1;
        }
    }
}
