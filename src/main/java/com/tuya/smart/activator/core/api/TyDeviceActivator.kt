/*
 * Exposes the activation API as a singleton that forwards every call, with its arguments and
 * callbacks unchanged, to a TyDeviceActiveService implementation found at runtime. No method adds
 * logic of its own. Results, returned lists and new manager instances all come straight from that
 * service.
 */
package com.tuya.smart.activator.core.api

import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.core.api.callback.IResultCallBack
import com.tuya.smart.api.service.MicroServiceManager

object TyDeviceActivator : ITyActivator {

    /**
     * Resolved on first use by looking up the service registered under the interface's fully
     * qualified name. The cast throws if nothing is registered or another type comes back. Because
     * lazy does not keep a thrown exception, each later call retries the lookup.
     */
    private val mTyDeviceActiveService: TyDeviceActiveService by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface(TyDeviceActiveService::class.java.name) as (TyDeviceActiveService)
    }

    override fun bindDeviceToHome(homeId: Long, devIds: List<String?>, callBack: IResultCallBack) {
        mTyDeviceActiveService.bindDeviceToHome(homeId, devIds, callBack)
    }

    override fun createIpcQRCodeUrl(ssid: String, pass: String, token: String, callBack: IDataCallBack<String?>) {
        mTyDeviceActiveService.createIpcQRCodeUrl(ssid, pass, token, callBack)
    }

    override fun getDeviceActiveToken(callBack: IDataCallBack<String?>) {
        mTyDeviceActiveService.getDeviceActiveToken(callBack)
    }

    override fun getDeviceActiveTokenViaHomeId(homeId: Long, callBack: IDataCallBack<String?>) {
        mTyDeviceActiveService.getDeviceActiveTokenViaHomeId(homeId, callBack)
    }

    /**
     * This object returns the service's list as is and makes no copy of it.
     */
    override fun getFreePassDeviceList(homeId: Long): MutableList<String?> {
        return mTyDeviceActiveService.getFreePassDeviceList(homeId)
    }

    override fun getGatewayRouterDeviceList(homeId: Long): MutableList<String?> {
        return mTyDeviceActiveService.getGatewayRouterDeviceList(homeId)
    }

    override fun getLightningDeviceList(homeId: Long): MutableList<String?> {
        return mTyDeviceActiveService.getLightningDeviceList(homeId)
    }

    override fun getLightningRouterDeviceList(homeId: Long): MutableList<String?> {
        return mTyDeviceActiveService.getLightningRouterDeviceList(homeId)
    }

    override fun loopQueryActiveResultByToken(token: String, callBack: ILoopResultCallBack) {
        mTyDeviceActiveService.loopQueryActiveResultByToken(token, callBack)
    }

    /**
     * Each new* method only delegates, so whether a fresh manager is created per call depends on
     * the service.
     */
    override fun newTyActiveManager(): ITyActiveManager {
        return mTyDeviceActiveService.newTyActiveManager()
    }

    override fun newTyLightningSearchManager(): ITyLightningSearchManager {
        return mTyDeviceActiveService.newTyLightningSearchManager()
    }

    override fun newTyLocalNetworkSearchManager(): ITyLocalNetworkSearchManager {
        return mTyDeviceActiveService.newTyLocalNetworkSearchManager()
    }

    override fun removeSubDevice(devId: String) {
        mTyDeviceActiveService.removeSubDevice(devId)
    }

    override fun resetDevice(tokens: MutableList<String?>, devIds: MutableList<String?>) {
        mTyDeviceActiveService.resetDevice(tokens, devIds)
    }
}
