/*
 * Singleton entry point for guide info that passes each request unchanged to one lazily created
 * GuideInfoUseCase.
 */
package com.tuya.smart.activator.guide.info

import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean
import com.tuya.smart.activator.guide.api.callback.IResultResponse
import com.tuya.smart.activator.guide.info.usecase.GuideInfoUseCase

object GuideInfoManager : IGuideInfo {

    private val guideInfoUseCase by lazy { GuideInfoUseCase() }

    override fun getGuideInfo(type: Int, callback: IResultResponse<TyGuideInfoBean>) {
        guideInfoUseCase.getGuideInfo(type, callback)
    }

}
