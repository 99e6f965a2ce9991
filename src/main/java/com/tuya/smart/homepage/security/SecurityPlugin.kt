/*
 * Implements SecurityApi by forwarding its checks, navigation and message test to one
 * SecurityPresenter built at construction. The init block wraps the context and optional fragment
 * view in a ViewDecorator, creates a use-case handler backed by a thread pool, and builds the
 * presenter. The presenter registers itself with that decorator. Each provide method hands this
 * same presenter to a new home or scene fragment logic, so all of them drive the same decorator.
 */
package com.tuya.smart.homepage.security

import android.content.Context

import androidx.fragment.app.Fragment

import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.arch.clean.UseCaseThreadPoolScheduler
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener
import com.tuya.smart.homepage.security.api.SecurityApi
import com.tuya.smart.homepage.security.api.SecurityContract
import com.tuya.smart.homepage.security.api.VisibilityListener

class SecurityPlugin(context: Context, fragment: Fragment?) : SecurityApi {

    companion object {
        private val TAG = SecurityPlugin::class.java.simpleName
    }

    /**
     * Set once in init and never cleared, which is what the non-null assertions in the provide
     * methods depend on.
     */
    var mPresenter: SecurityContract.Presenter? = null

    init {
        // A null fragment, or one that does not implement the view, gives the decorator a null
        // view.
        val viewDecorator = ViewDecorator(context, fragment as? SecurityContract.View<*>)
        val useCaseHandler = UseCaseHandler.get(UseCaseThreadPoolScheduler())
        mPresenter = SecurityPresenter(useCaseHandler, viewDecorator)
    }

    override fun checkHomeSecurityAlarm(homeId: Long, listener: OnAlarmStatusListener?) {
        mPresenter?.checkHomeSecurityAlarm(homeId, listener)
    }

    override fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener?) {
        mPresenter?.checkHomeSecurityEntrance(homeId, listener)
    }

    override fun gotoHomeSecurity(context: Context) {
        mPresenter?.gotoHomeSecurity(context)
    }

    override fun gotoHomeSecuritySos(context: Context) {
        mPresenter?.gotoHomeSecuritySos(context)
    }

    override fun isHomeSecurityAlarmMessage(homeId: Long, data: Map<String, Any>): Boolean {
        // Falls back to false when no presenter is present.
        return mPresenter?.isHomeSecurityAlarmMessage(homeId, data) ?: false
    }

    override fun provideHomeSecurityLogic(fragment: Fragment?): SecurityHomeFragmentLogic {
        // Each call builds a new logic object bound to the shared presenter; the caller then
        // drives its fragment lifecycle callbacks.
        return SecurityHomeFragmentLogic(fragment, mPresenter!!)
    }

    override fun provideSceneSecurityLogic(fragment: Fragment?): SecuritySceneFragmentLogic {
        return SecuritySceneFragmentLogic(fragment, mPresenter!!)
    }

    override fun registerSecurityIconVisibilityListener(listener: VisibilityListener) {

    }

    override fun unregisterSecurityIconVisibilityListener(listener: VisibilityListener) {

    }
}
