/*
 * Reads and saves the push notification time settings for one smart care member. Both public
 * methods show loading and pass the call to SmartPassCarePushSettingModel, which holds mHandler.
 * handleMessage then hides loading and does one of three things: fills the view with the returned
 * bean, toasts the error, or closes and refreshes after a saved setting.
 */
package com.tuya.smart.xhzj_home_ui.presenter

import android.app.Activity
import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.uispecs.component.toast.core.ToastIcon
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCarePushSettingBean
import com.tuya.smart.xhzj_home_ui.model.SmartPassCarePushSettingModel
import com.tuya.smart.xhzj_home_ui.view.SmartPassCarePushSettingView

class SmartPassCarePushSettingPresenter(
    private var mActivity: Activity,
    private var mContext: Context,
    private var mView: SmartPassCarePushSettingView
) : BasePresenter() {

    private val TAG = "SmartPassCarePushSettingPresenter"

    companion object {
        val WHAT_GET_SMART_CARE_PUSH_SETTING_SUCCESS = 101
        val WHAT_GET_SMART_CARE_PUSH_SETTING_FAIL = 102
        val WHAT_SET_SMART_CARE_PUSH_SETTING_SUCCESS = 103
        val WHAT_SET_SMART_CARE_PUSH_SETTING_FAIL = 104
    }

    /**
     * 声明的业务Model
     */
    private val mModel = SmartPassCarePushSettingModel(mContext, mHandler)
    /**
     * Last loaded setting. It stays null until a load returns a non-null bean, and a later load
     * that returns nothing keeps the previous value.
     */
    private var mBean: SmartPassCarePushSettingBean? = null

    /**
     * msg.obj must be a Result for every message, because the cast runs before the code is
     * checked.
     */
    override fun handleMessage(msg: Message): Boolean {
        val result: Result = msg.obj as Result
        when (msg.what) {
            WHAT_GET_SMART_CARE_PUSH_SETTING_SUCCESS -> {
                mView.hideLoading()
                // A successful load with no object only hides loading, and the view is not
                // updated.
                if (result.obj != null) {
                    mBean = result.obj as SmartPassCarePushSettingBean?
                    mBean?.let { mView.updateDate(it) }
                }
            }
            WHAT_GET_SMART_CARE_PUSH_SETTING_FAIL -> {
                mView.hideLoading()
                TYToast.show(mContext, result.error)
            }
            WHAT_SET_SMART_CARE_PUSH_SETTING_SUCCESS -> {
                mView.hideLoading()
                // A success message can still carry false. In that case the user only gets the
                // failure toast and the screen stays open.
                var flag = result.obj as Boolean
                if (flag) {
                    TYToast.showIcon(mContext, "设置成功", ToastIcon.RIGHT)
                    mView.closeAndRefresh()
                } else {
                    TYToast.show(mContext,"设置失败")
                }
            }
            WHAT_SET_SMART_CARE_PUSH_SETTING_FAIL -> {
                mView.hideLoading()
                TYToast.show(mContext, result.error)
            }
        }
        return super.handleMessage(msg)
    }

    fun getSmartCarePushSetting(id: String) {
        mView.showLoading()
        mModel.getSmartCarePushSetting(id)
    }

    /**
     * Times and loops reach the model exactly as given, with no format check here.
     */
    fun setSmartCarePushSetting(
        id: String,
        startTime: String,
        endTime: String,
        loops:String
    ) {
        mView.showLoading()
        mModel.setSmartCarePushSetting(
            id,
            startTime,
            endTime,
            loops,
        )
    }
}
