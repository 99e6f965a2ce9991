/*
 * Wipes the contents of the app's cache, external cache, shared_prefs, databases and files
 * directories, plus any caller-given paths, all through deleteFilesByDirectory.
 */
package com.tuya.smart.crashcaught.tuya.utils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * 清空缓存目录下的所有数据
 */
fun clearAllCache(context: Context) {
    clearInternalCache(context)
    clearExternalCache(context)
}

/**
 * 清空当前应用所有的数据
 */
fun clearAllData(context: Context, customFilePath: ArrayList<String>? = null) {
    //内部缓存
    clearInternalCache(context)
    //外部缓存
    clearExternalCache(context)
    //sp文件
    clearSharedPreference(context)
    //数据库
    clearDatabases(context)
    //一般文件
    clearFiles(context)
    //自定义文件
    customFilePath?.forEach {
        // Each custom path is treated as a directory whose contents are emptied.
        clearCustomCache(it)
    }
}

/**
 * 清空自定义文件
 */
private fun clearCustomCache(filePath: String) {
    deleteFilesByDirectory(File(filePath))
}

/**
 * 清空数据库文件
 */
private fun clearDatabases(context: Context) {
    // databases and shared_prefs sit beside files under the app data directory, hence parentFile.
    deleteFilesByDirectory(File(context.filesDir.parentFile, "databases"))
}

/**
 * 清空外部缓存目录文件下的所有数据
 */
private fun clearExternalCache(context: Context) {
    //判断是否安装了SD卡 有的手机没有SD卡，所以需要先做个判断
    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        //清空外部存储缓存
        deleteFilesByDirectory(context.externalCacheDir)
    }
}

/**
 * 清空files目录下的文件
 */
private fun clearFiles(context: Context) {
    //清空当前应用files目录下的一般文件
    deleteFilesByDirectory(context.filesDir)
}

/**
 * 清空内部缓存目录下的所有数据
 */
private fun clearInternalCache(context: Context) {
    deleteFilesByDirectory(context.cacheDir)
}

private fun clearSharedPreference(context: Context) {
    deleteFilesByDirectory(File(context.filesDir.parentFile, "shared_prefs"))
}

/**
 * 删除指定目录下的文件
 */
private fun deleteFilesByDirectory(directory: File?) {
    // Only the children are deleted, so the directory itself survives. Null, missing or
    // non-directory paths are skipped, including a custom path that names a plain file.
    if (directory != null && directory.exists() && directory.isDirectory) {
        val files = directory.listFiles()
        if (files != null) {
            for (item in files) {
                // The returned success flag is ignored, so failed deletions go unnoticed.
                item.deleteRecursively()
            }
        }
    }
}
