/*
 * Runs BLE plus Wi-Fi activation for one device UUID on top of BindDevicePresenter. It reports
 * each outcome by posting a ConfigProcessEventModel on the SDK event bus, where
 * SearchBleWifiConfigPresenter matches it by UUID. startConfig calls the base first, shows the
 * find tip, and then starts activation through SearchConfigModel with the inherited SSID, password
 * and token. Success and limited results update the view at once and post their event 2.5 seconds
 * later on mHandler, while errors post immediately. stopConfig stops activation and finishes the
 * activity.
 */
package com.tuya.smart.activator.auto.ui.searchv2.blewifi

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tuya.smart.activator.auto.ui.R
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigModel
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.ui.kit.contract.IBindDeviceView
import com.tuya.smart.activator.ui.kit.eventbus.event.ConfigProcessEventModel
import com.tuya.smart.activator.ui.kit.presenter.BindDevicePresenter
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

/**
 * 蓝牙 wifi 模式
 */
class SearchBleWifiConfigProgressPresenter(
    activity: Activity,
    fragment: Fragment,
    deviceView: IBindDeviceView,
    private val mDeviceUUID: String,
) : BindDevicePresenter(fragment.activity, fragment, deviceView) {

    /**
     * The model shares the inherited mHandler, which the delayed result posts below also use.
     */
    private val mModel: SearchConfigModel = SearchConfigModel(activity, mHandler)

    private fun sendConfigResult(
        devId: String,
        uuid: String,
        devName: String,
        status: ConfigProcessEventModel.CONFIG_STATUS,
        errCode: String? = "",
        errMsg: String? = "",
        limitBean: TyDeviceActiveLimitBean? = null,
    ) {
        // Success calls keep the default empty error code and message and a null limit bean.
        val eventModel =
            ConfigProcessEventModel(devId, uuid, devName, status, errCode, errMsg, limitBean)
        TuyaSdk.getEventBus().post(eventModel)
    }

    /**
     * This does nothing here, because activation errors are reported through onActiveError
     * instead.
     */
    override fun onConfigFailure(errorCode: String?, error: String?) {

    }

    override fun confirmStopConfig() {
        // Confirming sets mCancelConfigDialog, so once a stop is confirmed the dialog never shows
        // again.
        if (!mCancelConfigDialog) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_add_stop), mActivity.getString(R.string.ty_confirm),
                mActivity.getString(R.string.cancel), object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        mCancelConfigDialog = true
                        stopConfig()
                    }

                    override fun onCancelClick() {

                    }

                })
        }
    }

    override fun startConfig() {
        super.startConfig()
        mView.showDeviceFindTip(mDeviceUUID)
        mModel.startBleWifiConfig(
            mDeviceUUID,
            mSsid,
            mPassword,
            mToken,
            object : ITyDeviceActiveListener {
                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    mView.showBindDeviceSuccessTip()
                    mView.showSuccessView()
                    // The 2500 ms delay lets the success view show before the result event reaches
                    // the first-phase presenter.
                    mHandler.postDelayed({
                        sendConfigResult(
                            deviceBean.devId,
                            mDeviceUUID,
                            deviceBean.name,
                            ConfigProcessEventModel.CONFIG_STATUS.SUCCESS
                        )
                    }, 2500L)
                }

                override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
                    // A failure carries an empty devId and name, so the UUID alone identifies the
                    // device to the receiver.
                    sendConfigResult(
                        "",
                        mDeviceUUID,
                        "",
                        ConfigProcessEventModel.CONFIG_STATUS.FAIL,
                        errorBean.getErrCode(),
                        errorBean.getErrMsg(),
                        null
                    )
                }

                // A limited activation shows the success view but posts a FAIL status with the
                // limit bean attached. The receiver therefore takes its failure branch.
                override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
                    mView.showBindDeviceSuccessTip()
                    mView.showSuccessView()
                    mHandler.postDelayed({
                        sendConfigResult(
                            limitBean.getId(), mDeviceUUID, limitBean.getName(),
                            ConfigProcessEventModel.CONFIG_STATUS.FAIL, limitBean.getErrorCode(), limitBean.getErrorMsg(), limitBean
                        )
                    }, 2500L)
                }

                override fun onFind(devId: String) {
                }

                override fun onBind(devId: String) {
                }
            }
        )
    }

    override fun stopConfig() {
        mModel.stopBleWifiConfig()
        // The activity is finished after stopping, whether the call comes from the confirm dialog
        // or from anywhere else.
        mActivity.finish()
    }
}
