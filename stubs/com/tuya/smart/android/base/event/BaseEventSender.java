// Stand-in for the cloud SDK's com.tuya.smart.android.base.event.BaseEventSender (not in the first commit):
// the base of the app's event senders; send posts the event on the SDK's event bus.
package com.tuya.smart.android.base.event;

import com.tuya.smart.sdk.TuyaSdk;

public class BaseEventSender {
    protected static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }
}
