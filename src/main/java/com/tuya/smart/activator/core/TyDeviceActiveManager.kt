/*
 * Picks one activation use case per request from the builder's mode and keeps it, so a later stop
 * reaches the same object. startActive maps each supported TyDeviceActiveModeEnum value to a new
 * use case, stores it, then hands it the builder; stopActive forwards to whatever is stored. Only
 * one use case is held at a time, so calls are meant to come in start-then-stop order.
 */
package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.usecase.ApDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.BleWifiDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.EzDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.EzNoBindDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.FreePassDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.GatewayRouterDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.GprsDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.LightningDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.MeshGwDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.MeshSubDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.NbDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.QcDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.QcNoWifiDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.QrDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.SigMeshSubDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.SingleBleDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.SubDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.WnDeviceActiveUseCase
import com.tuya.smart.activator.core.usecase.contract.IDeviceActiveUseCase

class TyDeviceActiveManager : ITyActiveManager {

    /**
     * Use case from the latest startActive call; null before any start or when the mode matched no
     * branch, which makes stopActive do nothing.
     */
    private var mDeviceActiveUseCase: IDeviceActiveUseCase? = null
    override fun startActive(builder: TyDeviceActiveBuilder) {
        // A new use case is built on every call and replaces any earlier one without calling stop
        // on it. For example, starting AP and then EZ leaves the AP use case out of reach of
        // stopActive.
        mDeviceActiveUseCase = when (builder.activeModel) {
            TyDeviceActiveModeEnum.EZ -> {
                EzDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.AP -> {
                ApDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.QC -> {
                QcDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.WN -> {
                WnDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.SUB -> {
                SubDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.NB -> {
                NbDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.GPRS -> {
                GprsDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.QR -> {
                QrDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.SINGLE_BLE -> {
                SingleBleDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.BLE_WIFI -> {
                BleWifiDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.MESH_GW -> {
                MeshGwDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.MESH_SUB -> {
                MeshSubDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.SIGMESH_SUB -> {
                SigMeshSubDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.LIGHTNING -> {
                LightningDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.FREE_PASS -> {
                FreePassDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.GW_ROUTER -> {
                GatewayRouterDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.EZ_NO_BIND -> {
                EzNoBindDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.QC_NO_WIFI -> {
                QcNoWifiDeviceActiveUseCase()
            }
            else -> {
                // Any mode without a branch above stores null, so nothing starts, no error is
                // raised and the caller gets no signal.
                null
            }
        }
        // Calls start only when a use case matched, passing the same builder that selected it so
        // its settings reach the use case.
        mDeviceActiveUseCase?.start(builder)
    }

    /**
     * Stops only the most recently started use case; does nothing before any start.
     */
    override fun stopActive() {
        mDeviceActiveUseCase?.stop()
    }

}
