/*
 * Fetches a code URL by forwarding the optional callback to a UrlRepository built once from the
 * context given at construction.
 */
package com.tuya.smart.login.sdk.impl

import android.content.Context
import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.login.sdk.api.usecase.ITuyaUrlUseCase
import com.tuya.smart.login.sdk.data.UrlRepository

class TuyaDefaultUrlUseCase(val context: Context) : ITuyaUrlUseCase {

    private val urlRepository = UrlRepository(context)

    override fun getCodeUrl(callback: ICommonConfigCallback?) {
        urlRepository.getCodeUrl(callback)
    }
}
