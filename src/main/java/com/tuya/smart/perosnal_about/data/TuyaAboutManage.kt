/*
 * Returns a new TuyaDefaultAboutUseCase on each call; nothing is cached or shared.
 */
package com.tuya.smart.perosnal_about.data

import android.content.Context

import com.tuya.smart.personalsdk.usecase.ITuyaAboutUseCase

object TuyaAboutManage {
    fun getAboutUseCase(context: Context): ITuyaAboutUseCase {
        return TuyaDefaultAboutUseCase(context)
    }
}
