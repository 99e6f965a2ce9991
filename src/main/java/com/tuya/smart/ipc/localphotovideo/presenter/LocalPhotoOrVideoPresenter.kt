/*
 * Loads a device's local photos and videos through PhotoAndVideoModel when it is constructed and
 * whenever update() is called. The model's result comes back as a handler message, and
 * handleMessage caches the list and hands it to the view. Selection checks and bulk deletion then
 * work on that cached list, which mixes MediaTimeBean date headers with MediaBean items.
 */
package com.tuya.smart.ipc.localphotovideo.presenter

import android.content.Context
import android.os.Message

import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaTimeBean
import com.tuya.smart.ipc.localphotovideo.model.PhotoAndVideoModel
import com.tuya.smart.ipc.localphotovideo.view.ILocalPhotoOrVideoView

class LocalPhotoOrVideoPresenter(private val context: Context, private val view: ILocalPhotoOrVideoView, private val devId: String) : BasePresenter() {
    private val mModel: PhotoAndVideoModel = PhotoAndVideoModel(context, mHandler)
    /**
     * Stays null until the first successful find, so deleteFiles and hasSelectFiles do nothing or
     * return false before then.
     */
    private var mMediaBeans: ArrayList<IMediaBean>? = null


    /**
     * Removes selected items from the cached list with the iterator, which avoids a
     * concurrent-modification error. It then deletes their files and drops headers left with no
     * items beneath them. For example, [T1, A*, T2, B] becomes [T1, T2, B], then [T2, B].
     */
    fun deleteFiles() {
        mMediaBeans?.let { beans ->
            val deleteFilePaths = ArrayList<String>()
            val iterator = beans.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next is MediaBean && next.isSelect) {
                    next.path?.let { deleteFilePaths.add(it) }
                    iterator.remove()  // 先在所有的集合中删除被选择的文件
                }
            }
            mModel.deleteFiles(deleteFilePaths)  //根据路径删除文件
            val tempTimeBeans = ArrayList<IMediaBean>()
            // Taken after the item removal; the loop below only reads, so the size stays valid.
            val size = beans.size
            for (i in 0 until size) {
                if (beans[i] is MediaTimeBean) {
                    // Short-circuit evaluation keeps beans[i + 1] from being read when i is the
                    // last index. A header that is last, or is followed directly by another
                    // header, has lost all its items.
                    if (i == beans.size - 1 || beans[i + 1] is MediaTimeBean) {
                        tempTimeBeans.add(beans[i])
                    }
                }
            }
            beans.removeAll(tempTimeBeans)  // 处理 时间 栏
            view.updateData(beans)
        }
    }

    /**
     * 判断是否选择了 图片或视频
     *
     * @return true if it has selected files
     */
    fun hasSelectFiles(): Boolean {
        mMediaBeans?.let { beans ->
            for (bean in beans) {
                if (bean is MediaBean) {
                    if (bean.isSelect) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun update() {
        mModel.findAllFiles(devId)
    }


    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            FIND_ALL_FILES_SUCCESS -> {
                val bean = msg.obj as Result
                // An unchecked cast; a null obj leaves the cache null and skips the view update.
                mMediaBeans = bean.obj as ArrayList<IMediaBean>?
                if (mMediaBeans != null) {
                    view.updateData(mMediaBeans!!)
                }

            }
            FIND_ALL_FILES_ERROR -> {
                val bean = msg.obj as Result
            }
        }
        return super.handleMessage(msg)
    }

    companion object {
        const val TAG = "PhotoOrVideoPresenter"
        /**
         * These must equal the codes PhotoAndVideoModel passes to resultSuccess (100 and 101).
         */
        const val FIND_ALL_FILES_SUCCESS = 100
        const val FIND_ALL_FILES_ERROR = 101

    }

    init {
        // Runs a find immediately, so the view is filled without calling update().
        mModel.findAllFiles(devId)
    }
}
