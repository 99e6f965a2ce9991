/*
 * Stores and reads JSON cache files in a dt directory under the storage root. Each file name is
 * built from a caller key, the cache version and the current app language. Writes serialize any
 * object with fastjson. Reads return null when the file is absent or cannot be parsed, so a change
 * of version or language misses the older files.
 */
package com.tuya.smart.activator.guide.utils

import com.alibaba.fastjson.JSON
import com.tuya.smart.android.common.utils.TyCommonUtil
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.utils.FileUtil
import unnamed.StorageDirUtils
import java.io.File

object CacheUtils {

    const val version = "2"

    @JvmField
    val CACHE_DT_PATH = File.separator + "dt"
    /**
     * The parts are joined with no separator, for example key "list" gives the cache path, then
     * "list", then "2", then the language string.
     */
    fun getCacheFile(pathName: String): String {
        return getCachePath() + pathName + version + TyCommonUtil.getLang(TuyaSdk.getApplication())
    }
    fun getCachePath(): String {
        return StorageDirUtils.getRootPath() + CACHE_DT_PATH + File.separator
    }

    fun isFileExist(pathName: String):Boolean  {
        val file = File(pathName)
        return file.exists()
    }

    fun<T> parseCacheArrayData(pathName: String, clazz: Class<T>): List<T>? {
        if (isFileExist(getCacheFile(pathName))) {
            val content = FileUtil.readTxtFile(getCacheFile(pathName))
            try {
                return JSON.parseArray(content, clazz)
            } catch (e: Exception) {

            }
        }
        return null
    }
    fun<T> parseCacheData(pathName: String,clazz: Class<T>): T? {
        if (isFileExist(getCacheFile(pathName))) {
            val content = FileUtil.readTxtFile(getCacheFile(pathName))
            try {
                return JSON.parseObject(content, clazz)
            } catch (e: Exception) {

            }
        }
        return null
    }

    fun setCacheData(obj: Any,pathName: String) {
        val file = File(getCachePath())
        if (!file.exists()) {
            file.mkdirs()
        }
        // If writing the bytes fails, the code deletes the whole cache directory, not only the
        // target file.
        if(!FileUtil.byteToFile(JSON.toJSONBytes(obj), getCacheFile(pathName))) {
            FileUtil.delete(file)
        }
    }
}
