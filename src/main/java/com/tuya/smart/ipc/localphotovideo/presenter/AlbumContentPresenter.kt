/*
 * Deletes one album entry through PhotoAndVideoModel and tells the view once AlbumTools reports
 * the outcome.
 */
package com.tuya.smart.ipc.localphotovideo.presenter

import android.content.Context

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean
import com.tuya.smart.ipc.localphotovideo.model.PhotoAndVideoModel
import com.tuya.smart.ipc.localphotovideo.utils.AlbumTools
import com.tuya.smart.ipc.localphotovideo.view.IAlbumContentView

class AlbumContentPresenter(context: Context, private val mView: IAlbumContentView) : BasePresenter() {

    private val mModel: PhotoAndVideoModel = PhotoAndVideoModel(context, mHandler)

    /**
     * A null bean or a bean with a null path does nothing, and the view is not notified.
     */
    fun deleteFile(mediaBean: MediaBean?) {
        mediaBean?.path?.let { path ->
            mModel.deleteFile(path, object : AlbumTools.AlbumDeleteCallback {
                override fun onResult(isSuccess: Boolean) {
                    if (!isSuccess) {
                    }
                    // This runs whether isSuccess is true or false, so the view receives the bean
                    // in both cases.
                    mView.onDeleteMediaFinish(mediaBean)
                }

            })
        }
    }

    companion object {
        const val TAG = "AlbumContentPresenter"
    }
}
