/*
 * Loads, deletes and switches smart care members for the current home's space and tells the view
 * what to show. Public methods show loading and hand the request to SmartPassCareModel, which was
 * built with mHandler. Replies come back as messages whose what codes are the companion constants,
 * and handleMessage dispatches them. handleMessage hides loading, shows toasts and pushes lists to
 * the view, and it reloads the list after a successful delete or switch change. listSize is shared
 * state: only a received list sets it, and getListSize reads it.
 */
package com.tuya.smart.xhzj_home_ui.presenter

import android.app.Activity
import android.content.Context
import android.os.Message
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.scene.base.utils.SceneUtil
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.uispecs.component.toast.core.ToastIcon
import com.tuya.smart.xhzj_home_ui.R
import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareBean
import com.tuya.smart.xhzj_home_ui.model.SmartPassCareModel
import com.tuya.smart.xhzj_home_ui.view.ISmartPassCareView

/**
 * 智能陪护-智能陪护模块
 */
class SmartPassCarePresenter(
    private var mActivity: Activity,
    private var mContext: Context,
    private var mView: ISmartPassCareView
) : BasePresenter() {

    private val TAG = "SmartPassCarePresenter"

    /**
     * Message codes for model replies. Other presenters reuse the same numbers, so each code only
     * has meaning for this presenter's own handler.
     */
    companion object {
        val WHAT_GET_SMART_PASS_CARE_LIST_STATUS_FAIL = 101
        val WHAT_GET_SMART_PASS_CARE_LIST_STATUS_SUCCESS = 102
        val WHAT_GET_SMART_PASS_CARE_DELETE_STATUS_FAIL = 103
        val WHAT_GET_SMART_PASS_CARE_DELETE_STATUS_SUCCESS = 104
        val WHAT_GET_ENABLE_SMART_CARE_STATUS_SUCCESS = 105
        val WHAT_GET_ENABLE_SMART_CARE_STATUS_FAIL = 106
    }

    /**
     * 声明的业务Model
     */
    private var mModel:SmartPassCareModel = SmartPassCareModel(mContext, mHandler)
    /**
     * Stays empty when the home bean or its space id is null, and list requests then send it as it
     * is.
     */
    private var mSpaceId = ""
    /**
     * Size of the last list received. It stays 0 until a list arrives, and failures or deletes
     * leave it unchanged until the reload completes.
     */
    private var listSize = 0
    init {
        var homeBean = FusionSdk.getDataInstance().getHomeBean(SceneUtil.getHomeId())
        if (homeBean != null && homeBean.spaceId != null) {
            mSpaceId = homeBean.spaceId
        }
    }

    /**
     * Every message must carry a Result in obj, because the cast runs before the code is checked.
     * An unknown code matches no branch and goes straight to the base handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        val result: Result = msg.obj as Result
        when (msg.what) {
            WHAT_GET_SMART_PASS_CARE_LIST_STATUS_FAIL -> {
                mView.hideLoading()
                TYToast.show(mContext, result.error)
                // On failure the view gets null rather than an empty list.
                mView.updateList(null)
            }
            WHAT_GET_SMART_PASS_CARE_LIST_STATUS_SUCCESS -> {
                mView.hideLoading()
                var list:ArrayList<SmartPassCareBean> = (result.obj as ArrayList<SmartPassCareBean>)
                listSize = list.size
                mView.updateList(list)
            }
            WHAT_GET_SMART_PASS_CARE_DELETE_STATUS_FAIL -> {
                mView.hideLoading()
                TYToast.show(mContext, result.error)
            }
            WHAT_GET_SMART_PASS_CARE_DELETE_STATUS_SUCCESS -> {
                mView.hideLoading()
                var flag = result.obj as Boolean
                if (flag) {
                    // The reload shows loading again, so the indicator hidden just above comes
                    // back until the new list arrives.
                    getSmartPassCareList()
                    TYToast.showIcon(mContext, mContext.getString(R.string.xhzj_family_application_delete_success_tip),
                        ToastIcon.RIGHT)
                } else {
                    TYToast.show(mContext, mContext.getString(R.string.xhzj_family_application_delete_fail_tip))
                }
            }
            // Neither switch branch touches loading, because enableSmartPassCare never shows it.
            WHAT_GET_ENABLE_SMART_CARE_STATUS_SUCCESS -> {
                if (result.success) {
                    // Here the error field carries the new switch state: "1" picks the open tip
                    // and any other value picks the close tip.
                    if (result.error == "1") {
                        TYToast.showIcon(mContext, mContext.getString(R.string.xhzj_smart_pass_care_open_tips),
                            ToastIcon.RIGHT)
                    } else {
                        TYToast.showIcon(mContext, mContext.getString(R.string.xhzj_smart_pass_care_close_tips),
                            ToastIcon.RIGHT)
                    }
                    getSmartPassCareList()
                }
            }
            WHAT_GET_ENABLE_SMART_CARE_STATUS_FAIL -> {
                TYToast.show(mContext, result.error)
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * 获取智能陪护成员列表
     * 传入空间id
     */
    fun getSmartPassCareList() {
        mView.showLoading()
        mModel.getSmartPassCareList(mSpaceId)
    }

    /**
     * 根据id删除智能陪护人员
     *  传入：被操作移除人的id
     */
    fun deleteSmartPassCareMember(id:String) {
        mView.showLoading()
        mModel.deleteSmartPassCareMember(id)
    }

    /**
     * 判断新增陪护成员条件
     * 少于5人返回true
     */
    fun getListSize():Boolean {
        // True while there are fewer than five members, e.g. 4 gives true and 5 gives false.
        // Before any list loads, listSize is 0, so it returns true.
        return listSize < 5
    }

    /**
     * 陪护开关开/关
     *  入参：陪护人id、开关状态
     */
    fun enableSmartPassCare(id: String, enable: String) {
        mModel.enableSmartPassCare(id, enable)
    }
}
