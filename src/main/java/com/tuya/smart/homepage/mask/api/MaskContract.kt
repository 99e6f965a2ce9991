package com.tuya.smart.homepage.mask.api

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.mask.GuideMaskLayer
import com.tuya.smart.homepage.mask.GuideView
import com.tuya.smart.homepage.mask.Priority

/**
 * The first-run guide mask: the page that offers anchors for it (View) and what shows it (Presenter).
 */
interface MaskContract {

    interface View<out T : Presenter> {
        fun setPresenter(presenter: @UnsafeVariance T)

        /** The page's anchors that may get a guide, each with its priority. */
        fun anchorViewMap(): Map<GuideView.Builder, Priority>

        fun context(): Context?

        fun activity(): Activity?

        fun fragment(): Fragment?

        fun onGuideClicked(clickedView: android.view.View)

        fun onShowGuideMaskLayer(guideMaskLayer: GuideMaskLayer)
    }

    interface Presenter {
        fun start()

        fun requestShowGuideMaskLayer()
    }
}
