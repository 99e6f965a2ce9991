/*
 * Wraps another energy management view, forwarding calls to it while tracking whether the entrance
 * is shown and deciding when to request a guide mask overlay. When it is built, it subscribes to
 * the lifecycle of the delegate's fragment. On each resume, and each time the entrance is shown,
 * it requests the mask if three things hold: the home tab is selected, the entrance is showing,
 * and the fragment is resumed. The guide API is fetched lazily from AbsGuideService, and only when
 * the delegate is itself a Fragment.
 */
package com.tuya.smart.homepage.energymanagement

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.energy.management.api.EnergyManagementContract
import com.tuya.smart.homepage.mask.api.AbsGuideService
import com.tuya.smart.homepage.mask.api.GuideApi

/**
 * When delegateView is null, every forwarding method returns null or false, or does nothing.
 */
class ViewDecorator(private val ctx: Context,
                    private val delegateView: EnergyManagementContract.View<EnergyManagementContract.Presenter>?) : EnergyManagementContract.View<EnergyManagementContract.Presenter> {

    companion object {
        val TAG = "EnergyManagement" + ViewDecorator::class.java.simpleName
    }

    private var mGuideApi: GuideApi? = null

    private var mPresenter: EnergyManagementContract.Presenter? = null

    /**
     * 能量管理中心入口是否显示
     */
    private var mIsEnergyManagementEntranceShowing: Boolean = false

    /**
     * Read fresh from the delegate on every access, never cached.
     */
    private val mIsHomeTabSelected: Boolean
        get() = this.doesHomeTabSelected()

    init {
        // The fragment must already be available from the delegate during construction; if
        // fragment() returns null, no observer is added and resume never triggers the mask.
        subscribeLifeCycleEvent()
    }

    override fun activity(): Activity? {
        return delegateView?.activity()
    }

    private fun subscribeLifeCycleEvent() {
        fragment()?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> onResume()
                    Lifecycle.Event.ON_PAUSE -> onPause()
                    // Here this is the anonymous observer, so it unregisters itself.
                    Lifecycle.Event.ON_DESTROY -> onDestroy(source, this)
                    else -> {
                    }
                }
            }
        })
    }

    private fun onDestroy(source: LifecycleOwner, observer: LifecycleObserver) {
        source.lifecycle.removeObserver(observer)
    }

    private fun onResume() {
        // Covers the case where the entrance was shown while paused: that earlier check failed, so
        // the mask is requested once the page returns.
        if (shouldShowEnergyManagementGuideMask()) {
            showEnergyManagementGuideMask()
        }
    }

    private fun onPause() {

    }

    private fun shouldShowEnergyManagementGuideMask(): Boolean {
        // Example: the entrance is shown while the fragment is paused, so this returns false; the
        // next ON_RESUME makes it true.
        return mIsHomeTabSelected && mIsEnergyManagementEntranceShowing && (fragment()?.isResumed ?: false)
    }

    private fun showEnergyManagementGuideMask() {
        // Retried on every call while null, for example when the guide service is missing or the
        // delegate is not a Fragment.
        if (null == mGuideApi) {
            val guideService: AbsGuideService? = MicroContext.findServiceByInterface(AbsGuideService::class.java.name)
            if (guideService != null) {
                if (delegateView != null && delegateView is Fragment) {
                    mGuideApi = guideService.obtain(delegateView)
                }
            }
        }
        if (mGuideApi != null) {
            mGuideApi?.requestShowGuideMaskLayer()
        }
    }

    override fun context(): Context? {
        return delegateView?.context()
    }

    override fun doesHomeTabSelected(): Boolean {
        return delegateView?.doesHomeTabSelected() ?: false
    }

    override fun fragment(): Fragment? {
        return delegateView?.fragment()
    }

    override fun hideEnergyManagementEntrance() {
        // The flag is cleared first, so a later resume does not request the mask for a hidden
        // entrance.
        mIsEnergyManagementEntranceShowing = false
        delegateView?.hideEnergyManagementEntrance()
    }

    override fun showEnergyManagementEntrance() {
        mIsEnergyManagementEntranceShowing = true
        delegateView?.showEnergyManagementEntrance()
        // The mask can appear right away when the entrance is shown while the page is already
        // resumed on the home tab.
        if (shouldShowEnergyManagementGuideMask()) {
            showEnergyManagementGuideMask()
        }
    }

    override fun setPresenter(presenter: EnergyManagementContract.Presenter) {
        mPresenter = presenter
    }
}
