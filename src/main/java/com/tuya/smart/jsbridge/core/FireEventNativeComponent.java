/*
 * A native component that, for the ready action, runs a script in the container's web view that
 * dispatches a "ready" event on the page's window, so page scripts waiting for that event can
 * start.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.view.TuyaWebview;

/** Tells the page that the container is ready: a "ready" event on its window. */
public class FireEventNativeComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext context, int action, Object params) {
        // Any other action, or a missing context or container, does nothing; the method always
        // returns null.
        if (action == R.id.fire_event_ready_action && context != null && context.getContainerInstance() != null) {
            TuyaWebview webView = context.getContainerInstance().getWebView();
            if (webView != null) {
                // A javascript: address runs in the current page and does not navigate away.
                webView.loadUrl("javascript:window.dispatchEvent(new Event('ready'))");
            }
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.fire_event_component;
    }
}
