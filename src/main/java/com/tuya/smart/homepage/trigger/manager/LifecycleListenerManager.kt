/*
 * Holds registered ILifecycleListener objects in registration order, without duplicates, behind a
 * lazily created shared INSTANCE. toFiltrators turns the current listeners into Filtrator objects
 * for one activity, fragment and lifecycle trigger. A listener must be registered before that call
 * to be included.
 */
package com.tuya.smart.homepage.trigger.manager

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum
import com.tuya.smart.homepage.trigger.api.listener.ILifecycleListener
import com.tuya.smart.homepage.trigger.chain.DefaultFiltrator
import com.tuya.smart.homepage.trigger.chain.Filtrator

class LifecycleListenerManager {

    private val lifecycleListeners = ArrayList<ILifecycleListener>()

    val hasListener: Boolean
        get() = lifecycleListeners.isNotEmpty()

    fun getLifecycleListenerList(): List<ILifecycleListener> {
        return lifecycleListeners
    }

    fun registerLifecycleListener(listener: ILifecycleListener) {
        if (!lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener)
        }
    }

    /**
     * Makes one DefaultFiltrator per listener, in registration order, all sharing the same
     * activity, fragment and trigger. Two listeners give two filtrators, and no listeners give an
     * empty list.
     */
    fun toFiltrators(activity: Activity, fragment: Fragment, trigger: FragmentLifecycleEnum): ArrayList<Filtrator> {
        val filtrators = ArrayList<Filtrator>()
        lifecycleListeners.forEach {
            filtrators.add(DefaultFiltrator(activity, fragment, it, trigger))
        }
        return filtrators
    }

    fun unregisterLifecycleListener(listener: ILifecycleListener) {
        if (lifecycleListeners.contains(listener)) {
            lifecycleListeners.remove(listener)
        }
    }

    companion object Initializer {
        val INSTANCE: LifecycleListenerManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LifecycleListenerManager() }
    }
}
