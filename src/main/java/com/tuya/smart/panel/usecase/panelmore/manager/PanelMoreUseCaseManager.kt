/*
 * Serves panel-more requests by forwarding each one to a repository, two business objects or an
 * API model and relaying the results into ITuyaResultCallback. Menu loading goes to
 * PanelMoreRepositoryImpl together with the context stored at construction. Share-source and
 * migration queries use Business.ResultListener, and their onSuccess and onFailure are mapped to
 * onSuccess and onError. Switch and common-device updates go through PanelMoreApiModel, gated by a
 * SwitchType value. onDestroy ends the two business objects and the model.
 */
package com.tuya.smart.panel.usecase.panelmore.manager

import android.content.Context

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.api.IPanelMoreUseCase
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness
import com.tuya.smart.panel.usecase.panelmore.business.PanelShareBusiness
import com.tuya.smart.panel.usecase.panelmore.data.PanelMoreRepositoryImpl
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean
import com.tuya.smart.panel.usecase.panelmore.model.PanelMoreApiModel
import com.tuya.smart.uispec.list.bean.IUIItemBean

open class PanelMoreUseCaseManager(ctx: Context) : IPanelMoreUseCase {

    /**
     * Chooses which update a switch call performs; the string carried by each constant is not read
     * anywhere in this class.
     */
    enum class SwitchType(val type: String) {
        OFFLINE_REMIND("offline_remind"),//离线提醒
        COMMON_DEVICE_AT_HOME("common_device_at_home"),//常用设备
    }

    /**
     * Assigned in init from the constructor argument, so it is set before any method can run.
     */
    lateinit var mContext: Context
    var mPanelMoreRepositoryImpl = PanelMoreRepositoryImpl()
    var panelBusiness = PanelShareBusiness()
    val panelMoreBusiness = PanelMoreBusiness()
    val panelMoreModel = PanelMoreApiModel()


    init {
        mContext = ctx
    }

    override fun checkShareSupport(devId: String, callback: ITuyaResultCallback<Int>?) {
        // Adapts the model's nullable-Int callback to the caller's callback. Success and error
        // pass through unchanged, and a null caller callback drops the result.
        panelMoreModel.checkShareSupport(devId, object : ITuyaResultCallback<Int?> {
            override fun onSuccess(result: Int?) {
                callback?.onSuccess(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onError(errorCode, errorMessage)
            }
        })
    }

    override fun getMenuList(devId: String, panelName: String?, panelPosition: String?, callback: ITuyaResultCallback<List<IUIItemBean>>?) {
        // Uses the context captured at construction, not one supplied per call.
        mPanelMoreRepositoryImpl.getMenuList(mContext, devId, panelName, panelPosition, callback)
    }

    override fun getShareDevFromInfo(devId: String, callback: ITuyaResultCallback<ShareInfoBean>?) {
        panelBusiness.getShareDevFromInfo(devId, object : Business.ResultListener<ShareInfoBean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ShareInfoBean?, apiName: String?) {
                // If bizResponse is null, onError receives a null code and a null message; any
                // bizResult delivered with the failure is discarded.
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ShareInfoBean?, apiName: String?) {
                // bizResult may be null and is forwarded as is.
                callback?.onSuccess(bizResult)
            }
        })

    }

    override fun getShareGroupFromInfo(groupId: Long, callback: ITuyaResultCallback<ShareInfoBean>?) {
        panelBusiness.getShareGroupFromInfo(groupId, object : Business.ResultListener<ShareInfoBean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ShareInfoBean?, apiName: String?) {
                // Uses the same failure mapping as getShareDevFromInfo, keyed by a numeric group
                // id instead of a device id string.
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ShareInfoBean?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }
        })
    }

    override fun getMigrationDeviceState(devId: String, callback: ITuyaResultCallback<Map<String, Any>>?) {
        panelMoreBusiness.getMigrationDeviceState(devId, object : Business.ResultListener<Map<String, Any>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Map<String, Any>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Map<String, Any>?, apiName: String?) {
                // The state map is forwarded without inspection, including when it is null.
                callback?.onSuccess(bizResult)
            }
        })
    }

    override fun updateSwitchState(devId: String, isOpen: Boolean, switchType: SwitchType, callback: ITuyaResultCallback<UpdateOffLineBean>?) {
        // Only OFFLINE_REMIND is handled. For COMMON_DEVICE_AT_HOME nothing is uploaded and the
        // callback is never called.
        if (switchType === SwitchType.OFFLINE_REMIND)
            panelMoreModel.uploadDevOfflineWarnStatus(devId, isOpen, object : ITuyaResultCallback<UpdateOffLineBean> {
                override fun onSuccess(result: UpdateOffLineBean?) {
                    callback?.onSuccess(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    callback?.onError(errorCode, errorMessage)
                }
            })
    }

    override fun updateCommonDeviceState(devId: String, homeId: Long, isOpen: Boolean, switchType: SwitchType, type: Int, callback: ITuyaResultCallback<Boolean>?) {
        // Mirrors updateSwitchState: only COMMON_DEVICE_AT_HOME reaches setCommonDeviceStatus,
        // with homeId and type passed through. For OFFLINE_REMIND the method returns without
        // calling back.
        if (switchType === SwitchType.COMMON_DEVICE_AT_HOME)
            panelMoreModel.setCommonDeviceStatus(devId, homeId, isOpen, type, object : ITuyaResultCallback<Boolean?> {
                override fun onSuccess(result: Boolean?) {
                    callback?.onSuccess(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    callback?.onError(errorCode, errorMessage)
                }

            })
    }

    override fun onDestroy() {
        // Calls onDestroy on both business objects and then on the API model; call it once the
        // manager is no longer in use.
        panelMoreBusiness.onDestroy()
        panelBusiness.onDestroy()
        panelMoreModel.onDestroy()
    }
}
