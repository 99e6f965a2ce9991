/*
 * Presenter for the camera AP-mode screen. It owns a CameraAPModel wired to its own mHandler and
 * validates the hotspot SSID and password. From the model's cached APBean it decides whether to
 * turn AP mode on, turn it off, open the Wi-Fi settings or finish the camera. Model replies arrive
 * in handleMessage as 2104 for the mode query and 2105 for the switch; there the loading state is
 * closed and the matching view method is called. A query reply must be cached before apmodelAction
 * does anything, since both of its branches need a non-null bean.
 */
package com.tuya.smart.ipc.ap.presenter

import android.content.Context
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.base.utils.UrlRouterUtils
import com.tuya.smart.camera.utils.ActivityUtils
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.ipc.ap.bean.APBean
import com.tuya.smart.ipc.ap.model.CameraAPModel
import com.tuya.smart.ipc.ap.model.ICameraAPModel
import com.tuya.smart.ipc.ap.view.ICameraAPView
import com.tuya.smart.ipc.camera.ui.R
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import java.util.regex.Pattern

class CameraAPPresenter(context: Context, devId: String, iCameraAPView: ICameraAPView) : BasePresenter(context) {
    private var mModel: ICameraAPModel? = null
    private var mView: ICameraAPView? = null
    private var mContext: Context? = null
    /**
     * Passwords must be 8 to 32 ASCII letters or digits.
     */
    val pattern: String = "^[0-9A-Za-z]{8,32}\$"

    init {
        mContext = context
        this.mView = iCameraAPView
        mModel = CameraAPModel(context, devId, mHandler)
    }

    /**
     * With no cached bean, or with an isAp other than 0 or 1, the call does nothing.
     */
    fun apmodelAction(ssid: String, pwd: String) {
        val apBean = mModel!!.aPModel
        if (apBean != null && apBean.isAp == 0) {
            // The state left by a successful switch-off in the model (isAp 0, apStatus 3),
            // together with apEnable 0, finishes the camera instead of validating input.
            if (apBean.apEnable == 0 && apBean.apStatus == 3) {
                ActivityUtils.finishCamera()
            } else {
                // Loading is shown before validation, so each early return below hides it again.
                mView!!.showLoading()
                // An empty SSID returns without any message.
                if (TextUtils.isEmpty(ssid)) {
                    mView!!.hideLoading()
                    return
                }
                if (TextUtils.isEmpty(pwd) || pwd.length < 8) {
                    mView!!.hideLoading()
                    ToastUtil.shortToast(mContext, R.string.ipc_errmsg_pwd_lower_limit)
                    return
                } else if (pwd.length > 60) {
                    mView!!.hideLoading()
                    ToastUtil.shortToast(mContext, R.string.ipc_errmsg_pwd_upper_limit)
                    return
                } else if (!Pattern.matches(pattern, pwd)) {
                    mView!!.hideLoading()
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                            mContext!!.getString(R.string.ipc_errmsg_ap_pwd_illegal),
                            mContext!!.getString(R.string.ipc_errmsg_ap_pwd_illegal_body))
                    return
                }
                // Devices that support time sync first get a view dialog that receives the SSID
                // and password; other devices have AP mode enabled at once.
                if (mModel!!.isSupportApSyncTime!!) {
                    mView!!.showAPSyncTimeDialog(ssid, pwd)
                } else {
                    enableAPModel(1, ssid, pwd)
                }
            }
        } else if (apBean != null && apBean.isAp == 1) {
            // In AP mode with apStatus 2, as set after a successful switch-on, the user is sent to
            // the Wi-Fi settings; any other status turns AP mode off with empty credentials.
            if (apBean.apStatus == 2) {
                UrlRouterUtils.gotoOtherSettingWifi(AppUtils.getContext())
            } else {
                enableAPModel(0, "", "")
            }
        }
    }

    fun checkAPModel() {
        mView!!.showLoading()
        mModel!!.checkAPModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel!!.onDestroy()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Result of querying the device's AP mode
            2104 -> {
                mView!!.hideLoading()
                // With status 0, the view shows the on or off state from the cached bean's isAp; a
                // bean with any other isAp shows nothing.
                if (msg.arg1 == 0) {
                    val apBean = mModel!!.aPModel
                    if (apBean != null && apBean.isAp == 1) {
                        mView!!.showDeviceAPModel()
                    } else if (apBean != null && apBean.isAp == 0) {
                        mView!!.showDeviceUnAPModel(apBean.apssid)
                    }
                } else {
                    mView!!.showUnDeviceStatus()
                }
            }
            // Result of switching AP mode on or off
            2105 -> {
                mView!!.hideLoading()
                try {
                    // A failure sent without a payload only hides loading; otherwise the reply
                    // itself is parsed, because the cached bean does not receive the reply's
                    // apEnable or errcode.
                    if (msg.obj == null) {
                        return super.handleMessage(msg)
                    }
                    val apBean = JSON.parseObject(msg.obj.toString(), APBean::class.java)
                    if (apBean != null && apBean.apEnable == 1) {
                        if (apBean.errcode == 0) {
                            mView!!.showStartDeviceAPModelSuccess()
                        } else {
                            mView!!.showStartDeviceAPModelFail()
                        }
                    } else if (apBean != null && apBean.apEnable == 0) {
                        if (apBean.errcode == 0) {
                            mView!!.showStopDeviceAPModelSuccess()
                        } else {
                            mView!!.showStopDeviceAPModelFail()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return super.handleMessage(msg)
    }

    fun enableAPModel(enable: Int, ssid: String, pwd: String) {
        val apBean = APBean()
        apBean.apEnable = enable
        apBean.apssid = ssid
        apBean.appwd = pwd
        mModel!!.enableAPModel(apBean)
    }

    fun getSSid():String? {
        // Null until a query reply has been cached.
        return mModel!!.aPModel?.apssid
    }

    fun checkAPWifi(nowSSid: String?):Boolean {
        val apBean = mModel!!.aPModel
        // Case-sensitive comparison; two nulls count as equal, and a null on only one side gives
        // false.
        return nowSSid.equals(apBean?.apssid,false)
    }
}
