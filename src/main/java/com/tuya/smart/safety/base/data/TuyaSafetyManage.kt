/*
 * Each call returns a new default use case, which in turn builds its own repository.
 */
package com.tuya.smart.safety.base.data

import android.content.Context
import com.tuya.smart.personalsdk.usecase.ITuyaSafetyUseCase

/**
 * 拿到安全相关的UseCase
 */
object TuyaSafetyManage {
    /**
     * 获取安全相关的UseCase
     */
    fun getSafetyUseCase(context: Context): ITuyaSafetyUseCase {
        return TuyaDefaultSafetyUseCase()
    }
}
