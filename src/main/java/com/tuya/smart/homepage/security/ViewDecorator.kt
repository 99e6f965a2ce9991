/*
 * Wraps another security view, forwarding the activity, context, fragment, home-tab and entrance
 * calls to it while tracking whether the entrance is showing. It asks for the guide mask layer at
 * two points: when the entrance is shown and when the delegate's fragment resumes. Both times it
 * first checks that the home tab is selected, the entrance flag is set and the fragment is
 * resumed. The guide handle is looked up lazily through the service registry and cached. A
 * lifecycle observer registered at construction drives the resume check and removes itself on
 * destroy.
 */
package com.tuya.smart.homepage.security

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.mask.api.AbsGuideService
import com.tuya.smart.homepage.mask.api.GuideApi
import com.tuya.smart.homepage.security.api.SecurityContract

/**
 * Decorates a security view and shows the guide mask layer while the security entrance is showing.
 *
 */
class ViewDecorator(private val ctx: Context, private val delegateView: SecurityContract.View<SecurityContract.Presenter>?): SecurityContract.View<SecurityContract.Presenter> {

    private var mGuideApi: GuideApi? = null

    private var mPresenter: SecurityContract.Presenter? = null

    /**
     * Set by showSecurityEntrance and cleared by hideSecurityEntrance; it is one of the three
     * conditions in shouldShowSecurityGuideMask.
     */
    private var mIsSecurityEntranceShowing: Boolean = false

    companion object {
        private val TAG = "Security${ViewDecorator::class.java.simpleName}"
    }

    init {
        // Registered only if the delegate already returns a fragment at construction; if it
        // returns null, resume events never reach onResume and the mask is shown only through
        // showSecurityEntrance.
        fragment()?.lifecycle?.addObserver(object: LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {}
                    Lifecycle.Event.ON_START -> {}
                    Lifecycle.Event.ON_RESUME -> onResume()
                    Lifecycle.Event.ON_PAUSE -> onPause()
                    Lifecycle.Event.ON_STOP -> {}
                    // Inside the anonymous object, this is the observer itself, so it unregisters
                    // itself from the owner that is being destroyed.
                    Lifecycle.Event.ON_DESTROY -> onDestroy(source, this)
                    else -> {}
                }
            }
        })
    }

    private val isHomeTabSelected: Boolean
        get() = doesHomeTabSelected()

    private fun onDestroy(source: LifecycleOwner, observer: LifecycleObserver) {
        //remove self
        source.lifecycle.removeObserver(observer)
    }

    private fun onPause() {

    }

    private fun onResume() {
        if (shouldShowSecurityGuideMask()) {
            showSecurityGuideMask()
        }
    }

    private fun shouldShowSecurityGuideMask(): Boolean {
        // The isResumed check keeps a showSecurityEntrance call made while the fragment is paused
        // from showing the mask; the next ON_RESUME retries it.
        return isHomeTabSelected && mIsSecurityEntranceShowing && fragment()?.isResumed == true
    }

    private fun showSecurityGuideMask() {
        // The lookup repeats on each call while no handle is cached, for example if the service is
        // missing or the delegate is not a Fragment.
        if (null == mGuideApi) {
            val service = MicroContext.findServiceByInterface<AbsGuideService>(AbsGuideService::class.java.name)
            if (null != service) {
                val view = delegateView
                if (null != view && view is Fragment) {
                    mGuideApi = service.obtain(view)
                }
            }
        }
        // Does nothing when no handle could be obtained.
        mGuideApi?.requestShowGuideMaskLayer()
    }

    override fun activity(): Activity? {
        return delegateView?.activity()
    }

    override fun context(): Context? {
        return delegateView?.context()
    }

    override fun doesHomeTabSelected(): Boolean {
        // A null delegate counts as the home tab not being selected.
        return delegateView?.doesHomeTabSelected()?:false
    }

    override fun fragment(): Fragment? {
        return delegateView?.fragment()
    }

    override fun hideSecurityEntrance() {
        mIsSecurityEntranceShowing = false
        delegateView?.hideSecurityEntrance()
    }

    override fun setPresenter(presenter: SecurityContract.Presenter) {
        mPresenter = presenter
    }

    /**
     * The flag is set before the check below so that shouldShowSecurityGuideMask sees the entrance
     * as showing.
     */
    override fun showSecurityEntrance() {
        mIsSecurityEntranceShowing = true
        //show
        delegateView?.showSecurityEntrance()
        //intercept
        if (shouldShowSecurityGuideMask()) {
            showSecurityGuideMask()
        }
    }
}
