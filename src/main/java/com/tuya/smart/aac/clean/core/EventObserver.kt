/*
 * Adapts a lifecycle Observer so that each Event's content reaches the callback at most once.
 */
package com.tuya.smart.aac.clean.core

import androidx.lifecycle.Observer

/**
 * @desc    : Event事件的观察者回调,表明事件未消耗,参见[com.tuya.smart.aac.clean.core.Event]
 *
 * @param onEventUnhandledContent 事件未消耗的回调
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {

    /**
     * @param event 待check的事件
     */

    override fun onChanged(event: Event<T>?) {
        // Calling getContentIfNotHandled marks the event as handled. Later deliveries, null events
        // and null content all skip the callback.
        event?.getContentIfNotHandled()?.let {

            onEventUnhandledContent(it)

        }
    }
}
