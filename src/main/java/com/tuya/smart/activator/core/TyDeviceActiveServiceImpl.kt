/*
 * Implements the activation service by delegation alone, with no fields of its own. Token
 * creation, home binding, result polling, device resets, sub-device removal and the id lookups go
 * to the shared TyDeviceCommonManager instance. IPC QR code URLs go to the TyIpcQRCodeManager
 * object. Each newTy…Manager call builds a fresh manager, so the class keeps nothing between
 * calls.
 */
package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.ITyLightningSearchManager
import com.tuya.smart.activator.core.api.ITyLocalNetworkSearchManager
import com.tuya.smart.activator.core.api.TyDeviceActiveService
import com.tuya.smart.activator.core.api.callback.IDataCallBack
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack
import com.tuya.smart.activator.core.api.callback.IResultCallBack

/**
 * The activation service (registered in assets/modules/pairing.json): tokens, home binding and lookups go
 * to TyDeviceCommonManager, activations to a new TyDeviceActiveManager each time.
 */
class TyDeviceActiveServiceImpl : TyDeviceActiveService() {

    override fun bindDeviceToHome(homeId: Long, devIds: List<String>, callBack: IResultCallBack) {
        TyDeviceCommonManager.instance.bindDeviceToHome(homeId, devIds, callBack)
    }

    override fun createIpcQRCodeUrl(ssid: String, pass: String, token: String, callBack: IDataCallBack<String>) {
        // QR URL building is the one request not routed through TyDeviceCommonManager.
        TyIpcQRCodeManager.createIpcQRCodeUrl(ssid, pass, token, callBack)
    }

    override fun getDeviceActiveToken(callBack: IDataCallBack<String>) {
        TyDeviceCommonManager.instance.getDeviceActiveToken(callBack)
    }

    override fun getDeviceActiveTokenViaHomeId(homeId: Long, callBack: IDataCallBack<String>) {
        TyDeviceCommonManager.instance.getDeviceActiveTokenViaHomeId(homeId, callBack)
    }

    /**
     * Each list getter copies the manager's ids into a new list with toMutableList, so a caller
     * that edits the result does not change the manager's collection.
     */
    override fun getFreePassDeviceList(homeId: Long): MutableList<String> =
        TyDeviceCommonManager.instance.getFreePWDDeviceIds(homeId).toMutableList()

    override fun getGatewayRouterDeviceList(homeId: Long): MutableList<String> =
        TyDeviceCommonManager.instance.getGatewayRouterDeviceIds(homeId).toMutableList()

    override fun getLightningDeviceList(homeId: Long): MutableList<String> =
        TyDeviceCommonManager.instance.getLightningDeviceIds(homeId).toMutableList()

    override fun getLightningRouterDeviceList(homeId: Long): MutableList<String> =
        TyDeviceCommonManager.instance.getLightningRouterDeviceId(homeId).toMutableList()

    override fun loopQueryActiveResultByToken(token: String, callBack: ILoopResultCallBack) {
        TyDeviceCommonManager.instance.loopQueryActiveResultByToken(token, callBack)
    }

    /**
     * Every call returns a new manager, so each activation has its own state; stopActive must be
     * called on the same instance that startActive ran on.
     */
    override fun newTyActiveManager(): ITyActiveManager = TyDeviceActiveManager()

    override fun newTyLightningSearchManager(): ITyLightningSearchManager = TyLightningSearchManager()

    override fun newTyLocalNetworkSearchManager(): ITyLocalNetworkSearchManager = TyLocalNetworkSearchManager()

    override fun removeSubDevice(devId: String) {
        TyDeviceCommonManager.instance.removeSubDevice(devId)
    }

    /**
     * Both lists go to resetDevices unchanged, with tokens first and device ids second.
     */
    override fun resetDevice(tokens: MutableList<String>, devIds: MutableList<String>) {
        TyDeviceCommonManager.instance.resetDevices(tokens, devIds)
    }
}
