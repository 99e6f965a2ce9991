/*
 * Wires the guide mask feature for a host fragment: the fragment is wrapped in a ViewDecorator and
 * handed to a GuidePresenter that runs on a thread-pool use case handler, and show requests go
 * straight to that presenter.
 */
package com.tuya.smart.homepage.mask.service

import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.arch.clean.UseCaseThreadPoolScheduler
import com.tuya.smart.homepage.mask.api.GuideApi
import com.tuya.smart.homepage.mask.api.MaskContract

class GuidePlugin constructor(context: Context, fragment: Fragment?) : GuideApi {
    private var mPresenter: MaskContract.Presenter? = null

    init {
        // A fragment that does not implement the view contract becomes a null delegate, so the
        // presenter later sees null context and returns early.
        val viewDecorator = ViewDecorator(context, fragment as? MaskContract.View<MaskContract.Presenter>)
        mPresenter = GuidePresenter(UseCaseHandler.get(UseCaseThreadPoolScheduler()), viewDecorator)
    }

    override fun requestShowGuideMaskLayer() {
        mPresenter?.requestShowGuideMaskLayer()
    }

    companion object {
        private val TAG = GuidePlugin::class.java.simpleName
    }
}
