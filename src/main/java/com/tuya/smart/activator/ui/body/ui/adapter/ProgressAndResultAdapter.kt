package com.tuya.smart.activator.ui.body.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of an activation screen: the progress page the screen hands in (page 0). The result is
 * shown on the pairing success page (ModuleBridge.skipActivatorSuccessPage), not as a page here.
 */
class ProgressAndResultAdapter(fm: FragmentManager, private val progressFragment: Fragment) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 1

    override fun getItem(position: Int): Fragment = progressFragment
}
