/*
 * Drives the face detail screen. It forwards record paging, renaming and record deletion to
 * FaceDetailModel and face deletion to FaceRecognitionModel, both built with this presenter's
 * mHandler. Results return as messages to handleMessage, which unwraps the Result payload, groups
 * record lists into day catalogs with parseCatalog and hands them to IFaceDetailView. The face
 * shown is the FaceDetectItem given at construction, and its id selects the records to page
 * through. onDestroy releases both models.
 */
package com.tuya.smart.ipc.recognition.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils

import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.recognition.activity.FaceRecordDetailActivity
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean
import com.tuya.smart.ipc.recognition.model.FaceDetailModel
import com.tuya.smart.ipc.recognition.model.FaceRecognitionModel
import com.tuya.smart.ipc.recognition.utils.WidgetUtil
import com.tuya.smart.ipc.recognition.view.IFaceDetailView

import unnamed.ActivityLauncher

class FaceDetailPresenter(context: Context, mView: IFaceDetailView, devId: String
, bean: FaceDetectItem): BasePresenter() {

    private val mView: IFaceDetailView = mView
    val bean: FaceDetectItem = bean
    private val devId: String = devId
    private val mModel: FaceDetailModel = FaceDetailModel(context, this.devId, mHandler)
    private val mFaceModel: FaceRecognitionModel = FaceRecognitionModel(context, this.devId, mHandler)
    /**
     * Name passed on to the record detail screen; it starts empty and is set from outside.
     */
    var name: String = ""

    /**
     * Builds a bracketed, comma-separated id list: ids 5 and 7 give [5,7], and an empty list gives
     * []. A length of 1 means only the opening bracket is present, so no comma goes before the
     * first id.
     */
    private fun getSelectedIds(list: MutableList<FaceRecordAllBean>): String {
        val sb = StringBuilder()
        sb.append('[')
        list.forEach {
            if (sb.length == 1) {
                sb.append(it.id)
            } else {
                sb.append(',').append(it.id)
            }
        }
        sb.append(']')
        return sb.toString()
    }

    /**
     * Groups records into catalogs by day key, keeping input order and merging only adjacent
     * records with the same key: keys A, A, B, A give three catalogs of 2, 1 and 1 records.
     */
    private fun parseCatalog(beans: MutableList<FaceRecordAllBean>): MutableList<FaceDetailCatalogBean> {
        if (beans.isEmpty()) {
            return mutableListOf()
        }

        var catalog = parseTime(beans[0].createTime)
        var beanList = mutableListOf<FaceRecordAllBean>()
        var doubleList = mutableListOf<FaceDetailCatalogBean>()
        for (i in 0 until beans.size) {
            if (TextUtils.equals(catalog, parseTime(beans[i].createTime))) {
                beanList.add(beans[i])
            } else {
                if (beanList.size > 0) {
                    val bean = FaceDetailCatalogBean(beanList, catalog)
                    doubleList.add(bean)
                }
                beanList = mutableListOf()
                catalog = parseTime(beans[i].createTime)
                beanList.add(beans[i])
            }
        }
        if (beanList.size > 0) {
            val bean = FaceDetailCatalogBean(beanList, catalog)
            doubleList.add(bean)
        }
        return doubleList
    }

    private fun parseTime(createTime: Int): String {
        // The day key is the first ten characters of the formatted time; a string shorter than ten
        // characters throws StringIndexOutOfBoundsException.
        val substring = WidgetUtil.parseTime(createTime).substring(0, 10)
        return substring
    }

    fun deleteFace(id: String) {
        // Wraps the single id in brackets, the same form getSelectedIds produces for several.
        mFaceModel.deleteFace("[$id]")
    }

    fun deleteRecord(deleteSelected: MutableList<FaceRecordAllBean>) {
        var faceIdsStr = getSelectedIds(deleteSelected)
        mModel.deleteFaceRecord(faceIdsStr)
    }

    fun getMoreFace() {
        mModel.getMoreRecord(bean.id)
    }

    fun gotoRecordActivity(activity: Activity, bean: FaceRecordAllBean?, position: Int) {
        if (bean == null) {
            return
        }
        val intent = Intent(activity, FaceRecordDetailActivity::class.java)
        intent.putExtra("bean", bean)
        intent.putExtra("name", name)
        ActivityLauncher.start(activity, intent, 0, false)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Each page message carries every record loaded so far, so the whole catalog is
            // rebuilt: a full page refreshes the view through updateList, a short page through
            // initList.
            FaceDetailModel.MSG_GET_MORE_FACE_SUCCESS_HAVE_MORE -> {
                val obj = msg.obj as Result
                // Items that are not FaceRecordAllBean are dropped before grouping.
                if (obj.obj is MutableList<*>) {
                    val list = obj.obj as MutableList<Any>
                    val faceRecord = mutableListOf<FaceRecordAllBean>()
                    list.forEach {
                        if (it is FaceRecordAllBean) {
                            faceRecord.add(it)
                        }
                    }
                    mView.updateList(parseCatalog(faceRecord))
                }
            }
            FaceDetailModel.MSG_GET_MORE_FACE_SUCCESS -> {
                val obj = msg.obj as Result
                if (obj.obj is MutableList<*>) {
                    val list = obj.obj as MutableList<Any>
                    val faceRecord = mutableListOf<FaceRecordAllBean>()
                    list.forEach {
                        if (it is FaceRecordAllBean) {
                            faceRecord.add(it)
                        }
                    }
                    mView.initList(parseCatalog(faceRecord))
                }
            }
            FaceDetailModel.MSG_RENAME_SUCCESS -> {
                val obj = msg.obj as Result
                // The payload is the name passed to renameFace.
                mView.updateName(obj.obj as String)
            }
        }

        // Every message, handled here or not, is also passed to the base presenter, whose result
        // is returned.
        return super.handleMessage(msg)
    }

    fun renameFace(name: String, id: String) {
        mModel.renameFace(name, id)
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
        mFaceModel.onDestroy()
    }
}
