/*
 * Wraps one AlbumTools instance, forwarding lookups and deletions to it and receiving its results
 * through the AlbumCallback methods, which init registers. A found list is posted through
 * resultSuccess with code 100. A non-empty error message is posted the same way with code 101.
 */
package com.tuya.smart.ipc.localphotovideo.model

import android.content.Context
import android.text.TextUtils

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools

class PhotoAndVideoModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler), IPhotoAndVideoModel, AlbumTools.AlbumCallback {

    private val mTools = AlbumTools()
    private var mPhotosList: MutableList<MediaBean> = ArrayList()  // 所有图片集合
    private var mVideosList: MutableList<MediaBean> = ArrayList()  // 所有视频集合

    override fun deleteFile(path: String, callBack: AlbumTools.AlbumDeleteCallback?) {
        mTools.removeFile(path, callBack)
    }

    override fun deleteFiles(paths: List<String>) {
        mTools.removeFiles(paths)
    }

    override fun findAllFiles(devId: String) {
        mTools.findAllFiles(devId)
    }

    /**
     * A null or empty message is dropped, so no 101 result is posted and listeners get no signal
     * for that failure.
     */
    override fun onError(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            resultSuccess(101, msg)
        }
    }

    /**
     * The list is passed on unchanged, with date headers and media items in the order AlbumTools
     * built them.
     */
    override fun onFindFinish(catalogTimeBeans: MutableList<out IMediaBean>) {
        resultSuccess(100, catalogTimeBeans)
    }

    override fun onDestroy() {
        mVideosList.clear()
        mPhotosList.clear()
    }

    init {
        mTools.setCallback(this)
    }
}
