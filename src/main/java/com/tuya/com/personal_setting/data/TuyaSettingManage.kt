/*
 * Creates a new TuyaDefaultSettingUseCase for the given context on every call, with nothing
 * cached.
 */
package com.tuya.com.personal_setting.data

import android.content.Context
import com.tuya.smart.personalsdk.usecase.ITuyaSettingUseCase

object TuyaSettingManage {

    fun getTuyaSettingUseCase(context: Context): ITuyaSettingUseCase {
        return TuyaDefaultSettingUseCase(context)
    }
}
