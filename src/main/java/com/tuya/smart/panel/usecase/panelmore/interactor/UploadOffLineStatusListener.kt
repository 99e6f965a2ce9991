package com.tuya.smart.panel.usecase.panelmore.interactor

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean

/**
 * Told the result of switching a device's offline reminder.
 */
typealias UploadOffLineStatusListener = ITuyaResultCallback<UpdateOffLineBean>
