/*
 * Small static file helpers used by the splash download code: deleting a file, listing the plain
 * files in a directory, turning a URL into a file name, and making sure a directory exists.
 */
package com.tuya.smart.splash.util;

import com.tuya.smart.android.common.utils.MD5Util;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class FileUtils {

    public static final String TAG = "Splash-" + FileUtils.class.getSimpleName();

    /**
     * 删除单个文件
     *
     * @param filePathAndName String 文件路径及名称 如c:/fqf.txt
     * @return boolean
     */
    public static boolean deleteFile(String filePathAndName) {
        // Returns false when the path is missing, is a directory, or cannot be deleted. It returns
        // true only when a regular file was removed.
        File file = new File(filePathAndName);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            }

            return false;
        }


        return false;
    }

    /**
     * Returns bare names, not absolute paths, of the non-directory entries. The result is an empty
     * Vector when the directory does not exist.
     */
    public static Vector<String> getFileName(String strPath) {
        Vector<String> fileAbsolutePath = new Vector<>();
        File dir = new File(strPath);
        File[] files = dir.listFiles();

        if (!dir.exists())
            return fileAbsolutePath;

        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) { // 判断是文件还是文件夹
                String strFileName = files[i].getName();
                fileAbsolutePath.add(strFileName);
            } // 获取文件名

        }
        return fileAbsolutePath;
    }

    public static String getNameFromUrl(String url) {
        // The name comes from MD5Util, so the same URL always produces the same name. Downloader
        // relies on this to find an earlier download.
        return MD5Util.md5AsBase64For16(url);
    }

    /**
     * 创建目录，返回其绝对路径
     */
    public static String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        // Returns the absolute path whether or not the directory had to be created by this call.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }
}
