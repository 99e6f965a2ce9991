/*
 * Stands between the presenter and an optional host view that implements the mask contract. Except
 * for setPresenter, each call is forwarded to the delegate, and a missing delegate yields null or
 * an empty map. Showing a layer starts it here before the host is told.
 */
package com.tuya.smart.homepage.mask.service

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.mask.GuideMaskLayer
import com.tuya.smart.homepage.mask.GuideView
import com.tuya.smart.homepage.mask.Priority
import com.tuya.smart.homepage.mask.api.MaskContract
import java.util.HashMap

class ViewDecorator constructor(private val ctx: Context, private val delegateView: MaskContract.View<MaskContract.Presenter>?) : MaskContract.View<MaskContract.Presenter> {
    private var mPresenter: MaskContract.Presenter? = null

    override fun setPresenter(presenter: MaskContract.Presenter) {
        mPresenter = presenter
    }

    override fun anchorViewMap(): Map<GuideView.Builder, Priority> {
        // A fresh empty map keeps the presenter's loop valid when there is no delegate.
        return delegateView?.anchorViewMap() ?: HashMap<GuideView.Builder, Priority>()
    }

    override fun context(): Context? {
        return delegateView?.context()
    }

    override fun activity(): Activity? {
        return delegateView?.activity()
    }

    override fun fragment(): Fragment? {
        return delegateView?.fragment()
    }

    override fun onGuideClicked(clickedView: View) {
        delegateView?.onGuideClicked(clickedView)
    }

    override fun onShowGuideMaskLayer(guideMaskLayer: GuideMaskLayer) {
        // The layer is started even when there is no delegate to notify.
        guideMaskLayer.start()
        delegateView?.onShowGuideMaskLayer(guideMaskLayer)
    }

    companion object {
        private val TAG = "Mask" + ViewDecorator::class.java.simpleName
    }
}
