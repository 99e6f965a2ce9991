/*
 * Writes a bitmap to disk as a JPEG at quality 100. It uses the caller's path, or a fixed head
 * picture file under the storage directory when no path is given.
 */
package com.tuya.smart.xhzj_home_ui.presenter

import android.graphics.Bitmap
import android.text.TextUtils
import com.tuya.smart.android.mvp.presenter.BasePresenter
import unnamed.StorageDirUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SmartPassCareTakePhotoPresenter : BasePresenter() {

    private val TAG = "SmartPassCareTakePhotoPresenter"
    private val picName = "update_header_pic_file.jpg"

    private fun getPicPath(): String {
        return StorageDirUtils.getStorageDir() + "headpic" + File.separator + picName
    }

    fun saveBitmapToFile(bitmap: Bitmap, pathPic: String) {
        var fos: FileOutputStream? = null
        try {
             "getPicPath : ${getPicPath()}"
            var picFile: File = File(getPicPath())
            // An empty pathPic falls back to the fixed path. Otherwise the caller's path is used.
            if (!TextUtils.isEmpty(pathPic)) {
                picFile = File(pathPic)
            }
            val parentFile: File? = picFile.parentFile
            // Creates missing folders so the stream can open. The result of mkdirs is not checked.
            parentFile?.mkdirs()
            fos = FileOutputStream(picFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        } catch (e: Exception) {
            // Failures are only printed, so the caller cannot tell whether the file was written.
            e.printStackTrace()
        } finally {
            try {
                // Runs in finally so the file handle is released even when compress throws.
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

}
