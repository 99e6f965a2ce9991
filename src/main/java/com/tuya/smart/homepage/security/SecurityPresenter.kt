/*
 * Wraps the home security service found through MicroContext and turns its results into navigation
 * and view changes. Alarm checks first pass the result to the caller's listener. If an alarm is
 * reported, they then open the SOS screen on the view's activity or on the foreground activity.
 * Entrance checks also pass the result on first, then show or hide the entrance on the decorator
 * and report the new visibility to AbsSecurityService. If the home security service is absent,
 * checks and navigation do nothing, listeners are never called, and the message test returns
 * false.
 */
package com.tuya.smart.homepage.security

import android.content.Context
import android.view.View

import com.tuya.smart.api.MicroContext
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.homearmed.protection.api.AbsHomeSecurityService
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener
import com.tuya.smart.homepage.security.api.AbsSecurityService
import com.tuya.smart.homepage.security.api.SecurityContract
import com.tuya.smart.utils.ActivityStackUtil

class SecurityPresenter(val useCaseHandler: UseCaseHandler,
                        val viewDecorator: SecurityContract.View<SecurityContract.Presenter>)
    : SecurityContract.Presenter {

    companion object {
        private val TAG = SecurityPresenter::class.java.simpleName
    }

    var homeSecurityService: AbsHomeSecurityService? = null

    init {
        // Registers this presenter with the decorator during construction, so the decorator can
        // reach it as soon as the constructor returns.
        viewDecorator.setPresenter(this)
        homeSecurityService = MicroContext.findServiceByInterface(AbsHomeSecurityService::class.java.name)
    }

    override fun start() {
    }

    override fun checkHomeSecurityAlarm(homeId: Long, listener: OnAlarmStatusListener?) {
        // The wrapping listener lets the presenter act on the result while still passing it
        // through; the caller's listener may be null, as it always is from
        // SecurityHomeFragmentLogic.
        homeSecurityService?.checkHomeSecurityAlarm(homeId, object: OnAlarmStatusListener{
            override fun onError(errorCode: String?, errorMsg: String?) {
                "onError, errorCode: %s, errorMsg: %s".format(errorCode, errorMsg)
                listener?.onError(errorCode, errorMsg)
            }

            override fun onSuccess(entrance: Boolean?) {
                "onSuccess, alarm: %b".format(entrance)
                listener?.onSuccess(entrance)
                /**
                 * 当entrance的值为true时, 进入了有安防告警的页面, 因此需要进行自动跳转
                 */
                if (entrance != null) {
                    val alarm: Boolean = entrance
                    // Prefers the decorator's activity and falls back to the top of the activity
                    // stack.
                    val activity = viewDecorator.activity() ?: ActivityStackUtil.getForeActivity()
                    if (alarm && activity != null) {
                        homeSecurityService?.gotoHomeSecuritySos(activity)
                    }
                }
            }

        })
    }

    override fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener?) {
        homeSecurityService?.checkHomeSecurityEntrance(homeId, object: OnResultCallbackListener{
            override fun onError(errorCode: String?, errorMsg: String?) {
                "onError, errorCode: %s, errorMsg: %s".format(errorCode, errorMsg)
                listener?.onError(errorCode, errorMsg)
            }

            override fun onSuccess(entrance: Boolean) {
                "onSuccess, entrance: %b".format(entrance)
                // The caller hears the result before the entrance visibility changes.
                listener?.onSuccess(entrance)
                // True maps to showing the entrance (View.VISIBLE) and false to hiding it
                // (View.GONE).
                if (entrance) {
                    requestShowSecurityEntrance()
                } else {
                    requestHideSecurityEntrance()
                }
            }

        })
    }

    override fun gotoHomeSecurity(context: Context) {
        homeSecurityService?.gotoHomeSecurity(context)
    }

    override fun gotoHomeSecuritySos(context: Context) {
        homeSecurityService?.gotoHomeSecuritySos(context)
    }

    override fun isHomeSecurityAlarmMessage(homeId: Long, data: Map<String, Any>): Boolean {
        return homeSecurityService?.isHomeSecurityAlarmMessage(homeId, data) ?: false
    }

    override fun requestHideSecurityEntrance() {
        viewDecorator.hideSecurityEntrance()
        // Looked up on every call instead of being cached like homeSecurityService; it is told
        // View.GONE after the decorator has hidden the entrance.
        val absSecurityService = MicroContext.findServiceByInterface<AbsSecurityService>(AbsSecurityService::class.java.name)
        absSecurityService.onSecurityIconVisibilityChange(View.GONE)
    }

    override fun requestShowSecurityEntrance() {
        viewDecorator.showSecurityEntrance()
        // Mirrors requestHideSecurityEntrance: the decorator changes first, then the service is
        // told View.VISIBLE.
        val absSecurityService = MicroContext.findServiceByInterface<AbsSecurityService>(AbsSecurityService::class.java.name)
        absSecurityService.onSecurityIconVisibilityChange(View.VISIBLE)
    }
}
