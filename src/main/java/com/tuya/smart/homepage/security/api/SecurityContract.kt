package com.tuya.smart.homepage.security.api

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener

/**
 * The home page's security entrance: the page that shows it (View) and what decides it (Presenter).
 * The plugin hands any View on (`View<*>`), so the view is covariant in its presenter.
 */
interface SecurityContract {

    interface View<out T : Presenter> {
        fun setPresenter(presenter: @UnsafeVariance T)

        fun activity(): Activity?

        fun context(): Context?

        fun fragment(): Fragment?

        fun doesHomeTabSelected(): Boolean

        fun showSecurityEntrance()

        fun hideSecurityEntrance()
    }

    interface Presenter {
        fun start()

        fun checkHomeSecurityAlarm(homeId: Long, listener: OnAlarmStatusListener?)

        fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener?)

        fun gotoHomeSecurity(context: Context)

        fun gotoHomeSecuritySos(context: Context)

        fun isHomeSecurityAlarmMessage(homeId: Long, data: Map<String, Any>): Boolean

        fun requestShowSecurityEntrance()

        fun requestHideSecurityEntrance()
    }
}
