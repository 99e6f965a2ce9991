/*
 * Builds a new GuidePlugin on each call; requireContext throws when the fragment is not attached,
 * so obtain must come after attachment.
 */
package com.tuya.smart.homepage.mask.service

import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.mask.api.AbsGuideService
import com.tuya.smart.homepage.mask.api.GuideApi

/** One GuidePlugin per home page fragment. */
class GuideServiceImpl : AbsGuideService() {
    override fun obtain(fragment: Fragment): GuideApi = GuidePlugin(fragment.requireContext(), fragment)
}
