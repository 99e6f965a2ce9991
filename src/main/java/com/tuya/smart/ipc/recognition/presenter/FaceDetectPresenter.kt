/*
 * Connects a face-recognition screen to three models. User actions such as listing, counting,
 * deleting or merging faces, reading service state and opening the purchase page become model
 * requests. Each model is built with the presenter's handler, so its replies arrive as messages in
 * handleMessage. That method switches on msg.what, unpacks msg.obj and passes it to the
 * IFaceDetectView. Selections travel as a bracketed id list built by getSelectedIds. onDestroy
 * also destroys the recognition and service-status models.
 */
package com.tuya.smart.ipc.recognition.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.camera.base.utils.FamilyManagerUtils
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean
import com.tuya.smart.ipc.recognition.model.CameraFaceDetectModel
import com.tuya.smart.ipc.recognition.model.FaceRecognitionModel
import com.tuya.smart.ipc.recognition.model.FaceServiceStatueModel
import com.tuya.smart.ipc.recognition.view.IFaceDetectView
import com.tuya.smart.ipc.recognition.widget.ShowResultDialog
import unnamed.ActivityLauncher
import unnamed.AlertDialog
import java.util.Locale

class FaceDetectPresenter(
    private val mContext: Context,
    private val activity: Activity,
    private val mView: IFaceDetectView,
    deviceId: String
) :
    BasePresenter() {

    private val mCameraFaceDetectModel: CameraFaceDetectModel
    private val newFaceRecognitionModel: FaceRecognitionModel

    private val faceServiceStatueModel: FaceServiceStatueModel

    init {
        // All three models get the base class's mHandler; that shared handler is how their results
        // reach handleMessage below.
        mCameraFaceDetectModel = CameraFaceDetectModel(mContext, mHandler, deviceId)
        faceServiceStatueModel = FaceServiceStatueModel(mContext, deviceId, mHandler)
        newFaceRecognitionModel = FaceRecognitionModel(mContext, deviceId, mHandler)
    }

    /**
     * Joins the ids of selected items into a bracketed, comma-separated list. A length of 1 means
     * only "[" has been written, so the first id gets no leading comma. Example: selected ids 4
     * and 9 give "[4,9]", and with nothing selected the result is "[]".
     */
    private fun getSelectedIds(list: List<FaceDetectItem>): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("[")
        for (item in list)
            if (item.isSelect())
                if (stringBuilder.length == 1)
                    stringBuilder.append(item.id)
                else
                    stringBuilder.append(",").append(item.id)
        stringBuilder.append("]")
        return stringBuilder.toString()
    }


    private fun showAddFaceDialog(type: Int) {
        mView.showAddFaceListDialog(type)
    }

    fun addFace(activity: Activity) {
        val intent = Intent(activity, FaceRecognitionAddFaceActivity::class.java)
        ActivityLauncher.launch(activity, intent, 200, 0, false)
    }

    fun checkHaveFace() {
        newFaceRecognitionModel.getFaceNum()
    }

    /**
     * The delete request is sent without waiting for its reply. The view is updated at once with a
     * new list of only the unselected items, and itemList itself is left unchanged.
     */
    fun deleteFace(itemList: List<FaceDetectItem>) {
        newFaceRecognitionModel.deleteFace(getSelectedIds(itemList))
        val mList = mutableListOf<FaceDetectItem>()
        for (item in itemList) {
            if (!item.isSelect()) {
                mList.add(item)
            }
        }
        mView.deleteFace(mList)
    }

    fun getFaceList() {
        newFaceRecognitionModel.getFaceList(0)
    }

    fun getIsOpen(): Boolean {
        return mCameraFaceDetectModel.isOpenFace
    }


    /**
     * Read from the model on every access; nothing is cached in the presenter.
     */
    val recognitionState : CameraFaceDetectModel.AIRecognitionState
        get() = mCameraFaceDetectModel.getRecognitionState()

    fun getServiceState() {
        newFaceRecognitionModel.getServiceState()
    }


    fun gotoBuyAIService() {
        faceServiceStatueModel.getAiAddedServiceUrl()
    }

    /**
     * Message codes not listed below are ignored here, and every message, handled or not, still
     * goes on to the base class handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            100 -> {

                // Result.obj must be an Int, which becomes the dialog type; any other payload
                // throws ClassCastException.
                val resultNum: Result = msg.obj as Result
                showAddFaceDialog(resultNum.obj as Int)
            }
            3102 -> {
                val url = msg.obj as String
                var productId = faceServiceStatueModel.uuid
                var deviceId = faceServiceStatueModel.uuid
                // msg.obj is the base URL. The query string appends the default locale's language
                // code and the current home id before routing, so a German locale yields lang=de.
                var urlTail =
                    "?instanceId=" + productId + "&deviceId=" + deviceId + "&lang=" + Locale.getDefault().language + "&serveType=ai_vision&homeId=" + FamilyManagerUtils.getCurrentHomeId()
                UrlRouter.execute(AppUtils.getContext(), url + urlTail)
            }

            105 -> {
                // The dialog is shown first and the countdown started after it, so TimeCount
                // dismisses it 2000 ms after it appears.
                val dialog = ShowResultDialog(activity,R.style.face_detect_dialog)
                val countTime = TimeCount(2000, 1000, dialog)
                dialog.show()
                countTime.start()
                mView.finishTransform()
            }

            106 -> {
                val result: Result = msg.obj as Result
                // This cast is unchecked: because of type erasure, only the list type is verified,
                // and a wrong element type fails later, when an item is read.
                mView.finishMerge(result.obj as MutableList<FaceDetectItem>)
            }

            101 -> {
                val result: Result = msg.obj as Result
                mView.updateFaceList(result.obj as MutableList<FaceDetectItem>)
            }

            102 -> {
                val result: Result = msg.obj as Result
                mView.updateServiceState(result.obj as FaceServiceStatueBean)
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * Base cleanup runs first, then the recognition and status models are destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        newFaceRecognitionModel.onDestroy()
        faceServiceStatueModel.onDestroy()
    }


    fun mergeFace(mList: List<FaceDetectItem>) {
        newFaceRecognitionModel.mergeFace(getSelectedIds(mList))
    }

    fun setOpen(open: Boolean) {
        mCameraFaceDetectModel.isOpenFace = (open)
    }


    /**
     * Same model call as getFaceList, differing only in passing 1 instead of 0.
     */
    fun updateFaceList() {
        newFaceRecognitionModel.getFaceList(1)
    }

    /**
     * Its ticks do nothing. Only the end of the countdown matters, closing alertDialog once
     * millisInFuture has elapsed.
     */
    class TimeCount(millisInFuture: Long, countDownInterval: Long, val alertDialog: AlertDialog) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            // 如果计时器正常结束，则执行dismiss()方法
            alertDialog.dismiss();
        }
    }

    companion object {
        const val SHOW_TIME = 2000
        const val SHOW_INTERVAL = 1000

        const val STATUS_ACTIVATED = "activated"
    }
}
