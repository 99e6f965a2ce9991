/*
 * Decides which guide views to show on the home page and puts them into one guide mask layer. The
 * presenter reads the host state and anchor views through the ViewDecorator, keeps only visible
 * anchors that have not been shown before, and gives each one an arrow, an offset and a wrapped
 * click callback based on its Priority. If a layer is already showing, the views join it.
 * Otherwise they are collected into a new layer, which the decorator starts and passes on to the
 * host.
 */
package com.tuya.smart.homepage.mask.service

import android.view.View
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.home.service.R
import com.tuya.smart.homepage.mask.GuideMaskLayer
import com.tuya.smart.homepage.mask.GuideView
import com.tuya.smart.homepage.mask.Helper
import com.tuya.smart.homepage.mask.Priority
import com.tuya.smart.homepage.mask.api.MaskContract
import com.tuya.smart.utils.DensityUtil

class GuidePresenter internal constructor(
    val useCaseHandler: UseCaseHandler,
    private val viewDecorator: MaskContract.View<MaskContract.Presenter>
) : MaskContract.Presenter {

    init {
        // The presenter registers itself in its constructor, so the decorator holds it as soon as
        // the plugin is built.
        viewDecorator.setPresenter(this)
    }

    override fun start() {

    }

    override fun requestShowGuideMaskLayer() {
        // only go on while the hosting activity and fragment are alive and visible
        val activity = viewDecorator.activity()
        val fragment = viewDecorator.fragment()
        if ( viewDecorator.context() ==null
                || (activity == null || activity.isFinishing || activity.isDestroyed)
                || (fragment == null || !fragment.isResumed || !fragment.isVisible)) {
            return
        }
        // The `!!` depends on the null check above returning early.
        val context = viewDecorator.context()!!
        val anchorViewMap = viewDecorator.anchorViewMap()
        // LinkedHashMap keeps the order of the anchor map, so views are added to the layer in that
        // order.
        val needToShowMap = LinkedHashMap<GuideView.Builder, Priority>().apply {
            anchorViewMap.forEach { (t, u) ->
                // view should neither be shown before nor be invisible right now
                if (!Helper.hasShown(context, t.anchorView)
                    && t.anchorView.visibility == View.VISIBLE) {
                    put(t, u)
                }
            }
        }

        // A layer that is already showing takes the new views directly, and in that case no second
        // layer is built or shown.
        var guideMaskLayer = GuideMaskLayer.isShowingGuideMaskLayer(context)
        var newLayerBuilder:GuideMaskLayer.Builder? = null
        needToShowMap.forEach {
            val priority = it.value
            val builder = it.key

            val arrowSrc = when (priority) {
                Priority.ADD_DEVICE_OR_SCENE -> R.drawable.scene_guide_point
                Priority.IPC -> R.drawable.homepage_classic_guide_line
                Priority.SECURITY -> R.drawable.homepage_classic_guide_line
                Priority.ENERGY -> R.drawable.homepage_classic_guide_line
            }
            val indicatorViewMarginLeft = when (priority) {
                Priority.ADD_DEVICE_OR_SCENE -> DensityUtil.dip2px(context, 90f)
                Priority.IPC -> DensityUtil.dip2px(context, 6f)
                Priority.SECURITY -> DensityUtil.dip2px(context, 6f)
                Priority.ENERGY -> DensityUtil.dip2px(context, 6f)
            }
            // The margin is negated into a left x offset; for example, ADD_DEVICE_OR_SCENE gives
            // an offset of minus the pixel size of 90dp, and the other priorities give minus 6dp.
            val provideIndicatorViewMarginLeft = -indicatorViewMarginLeft
            // The existing listener is read before it is replaced, so the wrapper can run it first
            // and then report the click to the decorator.
            val copyOnPositiveClickCallback = builder.onPositiveClickListener
            val guideView = builder
                .setArrowSrc(arrowSrc)
                .setOffset(provideIndicatorViewMarginLeft,0)
                .setOnPositiveClickListener(object : GuideView.OnPositiveClickCallback {
                    override fun onGuideViewClicked(clickedView: View) {
                        try {
                            copyOnPositiveClickCallback?.onGuideViewClicked(clickedView)
                        } catch (e: Exception) {
                            // a failing original callback must not keep the click from the view
                        }
                        viewDecorator.onGuideClicked(clickedView)
                    }
                })
                .build()
            if (guideMaskLayer != null) {
                guideMaskLayer?.join(priority, guideView)
            } else {
                if (newLayerBuilder == null) {
                    newLayerBuilder = GuideMaskLayer.Builder()
                }
                newLayerBuilder!!.addGuideView(priority, guideView)
            }
        }

        // A new layer is built only when none was showing and at least one anchor qualified; with
        // an empty map, nothing is shown.
        if (guideMaskLayer == null && newLayerBuilder != null) {
            guideMaskLayer = newLayerBuilder!!.build()
            viewDecorator.onShowGuideMaskLayer(guideMaskLayer!!)
        }
    }

    companion object {
        private val TAG = GuidePresenter::class.java.simpleName
    }

}
