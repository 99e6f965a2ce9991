/*
 * Shows the result screen after a device is configured. After a fixed three-second background
 * delay it looks up the device bean in FusionSdk by the serial passed in the arguments, then fills
 * in the name, number and icon; if no bean is found it shows a toast and closes. Once bound,
 * tapping the name renames the device through YSActivatorModel, and the switch marks or unmarks
 * the device as common in the current home through CommonDeviceBusiness, using the deviceId field
 * set during binding. When created with isRegister false, it also formats the SD card on a new
 * thread, using the serial taken from the host YSConfigChooseActivity's wifi params.
 */
package com.ralranor.activator.sdk.ys.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tuya.activator.fusion.sdk.R
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.panel.usecase.panelmore.business.CommonDeviceBusiness
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.base.fragment.BaseFragment
import com.ralranor.activator.sdk.ys.activity.YSConfigChooseActivity
import com.ralranor.activator.sdk.ys.business.YSActivatorModel
import com.ralranor.activator.sdk.ys.utils.RxJavaUtil
import com.ralranor.activator.sdk.ys.utils.YSUtil
import kotlinx.android.synthetic.main.fragment_config_success.*

@SuppressLint("SetTextI18n", "TuyaThreadUsage", "JavaChineseString")
class ConfigSuccessFragment : BaseFragment() {

    // Stays null until bindDevice finds a bean; the switch listener that calls setCommonDevice is
    // attached only after this is set.
    private var deviceId: String? = null

    companion object {
        /**
         * The serial is stored under "devId"; onViewCreated reads the same two keys back, so the
         * keys must stay in step.
         */
        fun newInstance(devSerial: String, isRegister: Boolean): ConfigSuccessFragment {
            return ConfigSuccessFragment().apply {
                arguments = Bundle().apply {
                    putString("devId", devSerial)
                    putBoolean("isRegister", isRegister)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val devId = arguments?.getString("devId")
        // With no arguments isRegister falls back to true, which skips SD card formatting in
        // bindDevice.
        val isRegister = arguments?.getBoolean("isRegister") ?: true
        showLoading()
        // Wait three seconds in the background, then load the device bean
        RxJavaUtil.runAsync({ emitter ->
            Thread.sleep(3000)
            // The emitted value is ignored; the emission only marks that the delay has ended, so
            // the second lambda can run the lookup.
            emitter.onNext(true)
        }, { t ->
            hideLoading()
            // devId is null when the arguments lack it; whether this lookup returns a bean decides
            // which branch bindDevice takes.
            val bean = FusionSdk.getDataInstance().getDeviceBean(devId)
            bindDevice(devId, bean, isRegister)
        })
    }

    private fun bindDevice(devId: String?, bean: FusionDeviceBean?, isRegister: Boolean) {
        // Without a bean nothing can be shown or edited, so the screen is left straight away and
        // no listeners are attached.
        if (bean == null) {
            showToast("设备添加成功")
            finishActivity()
            return
        }
        deviceId = bean.fusionDevId
        tv_dev_name.text = "${bean.name ?: ""}"
        tv_dev_id.text = "设备编号：$deviceId"
        if (!TextUtils.isEmpty(bean.iconUrl)) {
            iv_device.setImageURI(bean.iconUrl)
        }
        tv_dev_name.setOnClickListener {
            // The bean is fetched again on every click instead of reusing bean, and the click does
            // nothing if this lookup returns null.
            val deviceBean = FusionSdk.getDataInstance().getDeviceBean(devId)
            if (deviceBean == null) {
                return@setOnClickListener
            }
            showRenameDialog(deviceBean.fusionDevId, deviceBean.name)
        }
        switch_often.setOnCheckedChangeListener { _, checked ->
            setCommonDevice(checked)
        }
        // Only the non-register path casts the host to YSConfigChooseActivity and starts the SD
        // card work off the main thread.
        if (!isRegister) {
            (activity as YSConfigChooseActivity).showLoading()
            Thread { initSdCard() }.start()
        }
    }

    private fun initSdCard() {
        val wifiParams = (activity as YSConfigChooseActivity).buildWifiParams()
        // A missing or null SerialNo becomes an empty string, and then formatSdCard is not called.
        val configUuid = wifiParams["SerialNo"] as String? ?: ""
        if (!TextUtils.isEmpty(configUuid)) {
            YSUtil.getInstance().formatSdCard(configUuid, true)
            // The fragment may be detached by the time formatSdCard returns, so activity is
            // checked before the cast.
            if (activity != null) {
                (activity as YSConfigChooseActivity).hideLoading()
            }
        }
    }

    override fun getPageName(): String {
        return "ConfigSuccessFragment"
    }

    private fun showRenameDialog(devId: String, oldName: String) {
        FamilyDialogUtils.simpleInputDialog(
            context,
            getString(R.string.rename),
            "",
            oldName,
            getString(R.string.ty_cancel),
            getString(R.string.save),
            object : FamilyDialogUtils.InputDialogListener() {
                override fun onConfirm(titleName: String): Boolean {
                    // An empty name gets a toast and returns false, so renameDevice is not called.
                    if (titleName.isEmpty()) {
                        ToastUtil.shortToast(
                            context,
                            R.string.device_name_is_null
                        )
                        return false
                    }
                    // Returning true after starting the rename does not wait for its result; the
                    // label changes only in onSuccess.
                    renameDevice(devId, titleName)
                    return true
                }

                override fun onCancel() {}
            })
    }

    private fun renameDevice(devId: String, newName:String) {
        // No second argument is passed; only the rename callback below reports the outcome.
        val ysActivatorModel = YSActivatorModel(context, null)
        ysActivatorModel.renameDevice(devId, newName, object :
            YSActivatorModel.YSModelCallBack<String> {

            override fun onSuccess(t: String) {
                tv_dev_name.text = newName
            }

            override fun onFailed(code: Int, error: String) {
                showToast("重命名失败：$error")
            }
        })
    }

    // commont is the switch's new state: false cancels the common mark and true sets it, and both
    // calls share the same loading and failure handling.
    fun setCommonDevice(commont: Boolean) {
        showLoading()
        val commonDeviceBusiness = CommonDeviceBusiness()
        // The home is read at call time, so the mark applies to whichever home is current when the
        // switch is toggled.
        val homeId = FusionSdk.getHomeManagerInstance().iotCurrentHomeId
        if (!commont) {
            commonDeviceBusiness.cancelCommonDeviceThree(
                deviceId,
                homeId,
                1,
                object : Business.ResultListener<Boolean> {
                    override fun onFailure(bizResponse: BusinessResponse?, aBoolean: Boolean?, apiName: String?) {
                        hideLoading()
                        // Puts the switch back to its state before the toggle; for example, a
                        // failed cancel with commont false sets it checked again.
                        switch_often.setCheckedNoEvent(commont.not())
                        showToast("常用设备设置失败")
                    }

                    override fun onSuccess(bizResponse: BusinessResponse?, aBoolean: Boolean?, apiName: String?) {
                        hideLoading()
                    }
                })
        } else {
            commonDeviceBusiness.setCommonDeviceThree(
                deviceId,
                homeId,
                1,
                object : Business.ResultListener<Boolean> {
                    override fun onFailure(bizResponse: BusinessResponse?, aBoolean: Boolean?, apiName: String?) {
                        hideLoading()
                        // Same rollback as the cancel branch; a failed set with commont true
                        // leaves the switch unchecked.
                        switch_often.setCheckedNoEvent(commont.not())
                        showToast("常用设备设置失败")
                    }

                    override fun onSuccess(bizResponse: BusinessResponse?, aBoolean: Boolean?, apiName: String?) {
                        hideLoading()
                    }
                })
        }
    }

    override fun showLoading() {
        // The full-page dialog is shared by the three-second wait and the common-device calls;
        // each path calls hideLoading when it ends.
        ProgressUtils.showLoadingViewFullPageWithDialog(context)
    }

    override fun hideLoading() {
        ProgressUtils.hideLoadingViewFullPage()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return LayoutInflater.from(context).inflate(R.layout.fragment_config_success, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
