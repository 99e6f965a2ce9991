/*
 * Lists the images in the cache image folder as a three-column grid grouped under date header
 * rows, and opens a tapped image in an outside viewer. initData builds a new list in the first
 * runAsync block and passes a Boolean to the second block. The second block then replaces
 * photoList and headerCount, which are shared with BasePhotoFragment, and refreshes the adapter.
 * createAdapter wires the adapter's check and click callbacks back to updateSelection and
 * viewImage.
 */
package com.ralranor.activator.sdk.ys.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.RelativeLayout
import com.tuya.activator.fusion.sdk.R
import com.ralranor.activator.sdk.ys.adapter.PhotoAdapter
import com.ralranor.activator.sdk.ys.bean.PhotoBean
import com.ralranor.activator.sdk.ys.utils.RxJavaUtil
import java.io.File
import java.text.SimpleDateFormat
import unnamed.CacheStorage

class PhotoFragment:BasePhotoFragment() {
    companion object {
        fun newInstance() = PhotoFragment()
    }

    /**
     * Wraps the file in a URI from CacheStorage.uriForFile and starts a view intent for any image
     * type; the caller's requestCode comes back with the result. urlPath must not be null, or the
     * !! throws.
     */
    fun viewImage(requestCode: Int, urlPath: String?) {
        val intent = Intent()
        intent.setAction(Intent.ACTION_VIEW)
        val uri = CacheStorage.uriForFile(requireContext(),File(urlPath!!))
        intent.setDataAndType(uri, "image/*")
        // This grant lets the receiving viewer open the content URI, which is not otherwise
        // readable by other apps.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, requestCode)
    }

    @SuppressLint("SimpleDateFormat", "NotifyDataSetChanged")
    override fun initData() {
        showLoading()
        val newList = ArrayList<PhotoBean>()
        var newHeaderCount = 0
        // The first block fills newList and newHeaderCount, and only the second block copies them
        // into photoList and headerCount, so the adapter's list is not touched while the folder is
        // scanned.
        RxJavaUtil.runAsync({ emitter->
            val photoDir = CacheStorage.imageDir(requireContext())
            try {
                val photoFile = File(photoDir)
                // A missing folder is created so the isDirectory check below passes and the scan
                // yields an empty list.
                if (!photoFile.exists()){
                    photoFile.mkdirs()
                }
                if (photoFile.isDirectory) {
                    val files = photoFile.listFiles()
                    sortByModifiedDesc(files)

                    newHeaderCount = 0
                    newList.clear()
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    if (files != null && files.isNotEmpty()) {
                        // The first file after sortByModifiedDesc opens the first group, so a
                        // non-empty folder always starts with a header row. Header rows carry an
                        // empty name and path and the extra argument 1.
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
                            // Example: for three files where the first two are at or after
                            // boundary B and the third is before it, the rows come out as header,
                            // file, file, header, file, and newHeaderCount ends at 2.
                            newList.add(PhotoBean(file.name, file.absolutePath, file.lastModified(), dateFormat.format(fileModified)))
                        }
                    }
                }
                // True also covers an empty folder; the empty view is shown then.
                emitter.onNext(true)
            }catch (e:Exception){
                // On failure false is emitted, so the second block leaves photoList as it was and
                // shows the empty view.
                e.printStackTrace()
                emitter.onNext(false)
                hideLoading()
            }

        },{
            hideLoading()
            if (it){
                // The adapter was built with this same photoList, so the list is refilled in place
                // before notifyDataSetChanged.
                photoList.clear()
                photoList.addAll(newList)
                headerCount = newHeaderCount
                adapter.notifyDataSetChanged()
                requireView().findViewById<RelativeLayout>(R.id.rlEmptyView).visibility = if (photoList.isEmpty()) View.VISIBLE else View.GONE
            }else{
                requireView().findViewById<RelativeLayout>(R.id.rlEmptyView).visibility = View.VISIBLE
            }
        })
    }

    override fun createAdapter(): PhotoAdapter {
        adapter = PhotoAdapter(requireContext(),photoList)
        adapter.setOnPhotoListen(object : PhotoAdapter.OnPhotoListen {
            override fun onCheckChanged(position: Int, b: Boolean) {
                updateSelection(position,b)
            }

            override fun onClick(position: Int) {
                // The adapter position doubles as the request code for the viewer.
                viewImage(position, photoList[position].path)
            }

            override fun onItemLongClick(position: Int) {
            }
        })
        return adapter
    }

    override fun getSpanCount(): Int {
        return 3
    }

    override fun getItemSpacing(): Rect {
        // Values are left, top, right and bottom, in the order Rect takes them.
        return Rect(10,0,10,10)
    }

    override fun getPageName(): String {
        return "PhotoFragment"
    }


}
