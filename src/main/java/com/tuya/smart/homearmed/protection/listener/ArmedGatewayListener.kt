/*
 * Gives each gateway callback an empty body, so a subclass overrides only the events it handles
 * and the rest are ignored.
 */
package com.tuya.smart.homearmed.protection.listener

import com.alibaba.fastjson.JSONArray
import com.tuya.smart.optimus.security.base.api.iview.ITuyaGatewayListener

/**
 * override：  onSecurityModeWillSwitchAfterDelay
 *             onIgnoreDeviceFromGateway
 *             didReceiveUnusualDevice
 */
open class ArmedGatewayListener: ITuyaGatewayListener {
    override fun onSecurityModeWillSwitchAfterDelay(countDownTime: Int) {

    }

    override fun onIgnoreDeviceFromGateway(devices: JSONArray?) {

    }

    /**
     * The list argument is nullable, so an override must check for null before reading it.
     */
    override fun didReceiveUnusualDevice(deviceIds: ArrayList<String>?) {

    }
}
