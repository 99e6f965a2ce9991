/*
 * One asynchronous lookup: a type number goes in, and a TyGuideInfoBean or an error comes out
 * through the callback.
 */
package com.tuya.smart.activator.guide.info.contract

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse

/**
 * Pairing lead tips by type.
 */
interface IGuideInfoUseCase {
    fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>)
}
