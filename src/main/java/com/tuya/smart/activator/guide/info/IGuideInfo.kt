package com.tuya.smart.activator.guide.info

import com.tuya.smart.activator.guide.info.contract.IGuideInfoUseCase

/**
 * Pairing lead tips (GuideInfoManager).
 */
interface IGuideInfo : IGuideInfoUseCase
