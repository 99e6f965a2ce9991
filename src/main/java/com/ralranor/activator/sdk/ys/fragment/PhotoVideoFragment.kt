/*
 * Lists the videos in the cache video folder as a two-column grid with date header rows, and opens
 * a tapped video in an outside player. The folder scan in initData follows the image page. The
 * first runAsync block builds a local list with header rows. The second block copies it into
 * photoList and headerCount, which are shared with BasePhotoFragment, refreshes the adapter and
 * sets the empty view from the emitted Boolean. Adapter callbacks route check changes to
 * updateSelection and taps to viewVideo.
 */
package com.ralranor.activator.sdk.ys.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.FileProvider
import com.tuya.activator.fusion.sdk.R
import com.ralranor.activator.sdk.ys.adapter.PhotoAdapter
import com.ralranor.activator.sdk.ys.bean.PhotoBean
import com.ralranor.activator.sdk.ys.utils.RxJavaUtil
import java.io.File
import java.text.SimpleDateFormat
import unnamed.CacheStorage

class PhotoVideoFragment:BasePhotoFragment() {
    companion object {
        fun newInstance() = PhotoVideoFragment()
    }

    /**
     * From Android N on, a file URI passed to another app raises FileUriExposedException. So a
     * FileProvider content URI is used, with the authority set to the package name plus
     * ".FileProvider" and a read grant. Older versions get a plain file URI and the new-task flag.
     * setFlags replaces any flags set before it.
     */
    fun viewVideo(requestCode: Int, path: String) {
        val intent = Intent()
        intent.setAction(Intent.ACTION_VIEW)
        val file = File(path)
        var uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".FileProvider", file)
            intent.setDataAndType(uri, "video/*")
        }else{
            uri = Uri.fromFile(file)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, "video/*")
        }
        startActivityForResult(intent, requestCode)
    }

    @SuppressLint("SimpleDateFormat", "NotifyDataSetChanged")
    override fun initData() {
        showLoading()
        val newList = ArrayList<PhotoBean>()
        var newHeaderCount = 0
        // The two blocks share newList and newHeaderCount; only the second block writes the fields
        // the adapter reads.
        RxJavaUtil.runAsync({ emitter->
            val videoDir = CacheStorage.videoDir(requireContext())
            try {
                val videoFile = File(videoDir)
                if (!videoFile.exists()){
                    videoFile.mkdirs()
                }
                if (videoFile.isDirectory) {
                    val files = videoFile.listFiles()
                    sortByModifiedDesc(files)

                    newHeaderCount = 0
                    newList.clear()
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    if (files != null && files.isNotEmpty()) {
                        // The first file after sortByModifiedDesc opens the first group, so any
                        // non-empty folder starts with a header row. Header rows have an empty
                        // name and path and the extra argument 1.
                        var nowDayBeginMills = getDayStartMillis(files[0].lastModified())
                        newList.add(PhotoBean("", "", nowDayBeginMills, dateFormat.format(files[0].lastModified()),1))
                        newHeaderCount++

                        for (file in files) {
                            val fileModified = file.lastModified()
                            // a file older than the current day header starts a new day group
                            if (fileModified < nowDayBeginMills) {
                                nowDayBeginMills = getDayStartMillis(fileModified)
                                newList.add(PhotoBean("", "", nowDayBeginMills, dateFormat.format(fileModified),1))
                                newHeaderCount++
                            }
                            // Example: with files at or after boundary B, then one before B, the
                            // rows are header, file, file, header, file, and newHeaderCount
                            // becomes 2.
                            newList.add(PhotoBean(file.name, file.absolutePath, file.lastModified(), dateFormat.format(fileModified)))
                        }
                    }
                }
                // True only when videos exist, which hides the empty view.
                emitter.onNext(newList.isNotEmpty())
            }catch (e:Exception){
                // A failure emits false; the second block then copies whatever newList held when
                // the exception was thrown and shows the empty view.
                e.printStackTrace()
                emitter.onNext(false)
                hideLoading()
            }

        },{
            hideLoading()
            // Unlike the image page, the list is replaced on both outcomes, so an empty or failed
            // scan also clears the old rows.
            photoList.clear()
            photoList.addAll(newList)
            headerCount = newHeaderCount
            adapter.notifyDataSetChanged()
            if (it){
                requireView().findViewById<RelativeLayout>(R.id.rlEmptyView).visibility = View.GONE
            }else{
                requireView().findViewById<RelativeLayout>(R.id.rlEmptyView).visibility = View.VISIBLE
            }
        })
    }

    override fun createAdapter(): PhotoAdapter {
        adapter = PhotoAdapter(requireContext(),photoList)
        adapter.setOnPhotoListen(object : PhotoAdapter.OnPhotoListen{
            override fun onCheckChanged(position: Int, b: Boolean) {
                updateSelection(position,b)
            }

            override fun onClick(position: Int) {
                // The adapter position doubles as the request code for the player.
                viewVideo(position, photoList[position].path)
            }

            override fun onItemLongClick(position: Int) {
            }
        })

        return adapter
    }

    /**
     * 设置item之间的间隔
     */
    override fun getItemSpacing(): Rect {
        // Values are left, top, right and bottom, in the order Rect takes them.
        return Rect(30,0,20,10)
    }

    override fun getPageName(): String {
        return "PhotoVideoFragment"
    }

    override fun getSpanCount(): Int {
       // Two columns here, against three on the image page.
       return 2
    }


}
