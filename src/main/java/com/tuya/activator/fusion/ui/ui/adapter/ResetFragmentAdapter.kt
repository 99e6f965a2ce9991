/*
 * Builds one ResetDeviceStepFragment for each reset info model when the adapter is created, and
 * hands them to the pager by position. Each fragment receives its model, first and last flags and
 * the shared confirm text as arguments, so a step screen can render itself and pick its buttons
 * without calling back into the adapter.
 */
package com.tuya.activator.fusion.ui.ui.adapter

import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.tuya.activator.fusion.sdk.bean.DeviceResetInfoBean
import com.tuya.activator.fusion.ui.ui.fragment.ResetDeviceStepFragment

import unnamed.BaseFragmentAdapter

/**
 * @description: 重置步骤适配器
 *
 */
class ResetFragmentAdapter(
    fragmentManager: FragmentManager,
    val models: List<DeviceResetInfoBean>,
    private val confirmDesc: String? = ""
) : BaseFragmentAdapter(fragmentManager) {
    private val mFragments = mutableListOf<ResetDeviceStepFragment>()
    private val mFragmentMap = SparseArray<ResetDeviceStepFragment>()

    /**
     * Index i is the page position. With a single model, IS_FIRST and IS_LAST are both true; an
     * empty list creates no fragments and getCount returns 0.
     */
    init {
        var i = 0
        models.forEach { model ->
            val fragment = ResetDeviceStepFragment()
            val bundle = Bundle()
            bundle.putSerializable(ResetDeviceStepFragment.MODEL, model)
            bundle.putBoolean(ResetDeviceStepFragment.IS_FIRST, i == 0)
            bundle.putBoolean(ResetDeviceStepFragment.IS_LAST, i == models.size - 1)
            bundle.putString(ResetDeviceStepFragment.CONFIRM_DESC, confirmDesc)
            fragment.arguments = bundle
            mFragmentMap.put(i, fragment)
            mFragments.add(fragment)
            i++
        }
    }

    /**
     * Empties only the position map that getItem reads; the list returned by getFragments keeps
     * its fragments.
     */
    fun destroy() {
        mFragmentMap.let {
            it.clear()
        }
    }

    override fun getCount(): Int {
        return models.size
    }

    fun getFragments(): MutableList<ResetDeviceStepFragment> {
        return mFragments
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentMap.get(position)
    }

}
