/*
 * A native component under error_page_component that shows the container's error view, with a
 * retry that reloads the failed address through the webview component, or hides it.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.view.WebErrorView;

/** Shows the error view (with a retry of the failed address) or hides it. */
public class ErrorPageNativeComponent implements INativeComponent {

    @Override
    public Object doAction(final HybridContext context, int action, Object params) {
        // Without a context, container or error view, every action is ignored; the method always
        // returns null.
        WebErrorView errorView = context == null || context.getContainerInstance() == null
                ? null : context.getContainerInstance().getErrorView();
        if (errorView == null) {
            return null;
        }
        if (action == R.id.error_page_show_action) {
            // For the show action, params must be the address as a String; any other type throws
            // ClassCastException.
            final String url = (String) params;
            // The retry goes through the component manager, so WebViewNativeComponent does the
            // loading with the captured address.
            errorView.show(v -> context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, url));
        } else if (action == R.id.error_page_hide_action) {
            errorView.hide();
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.error_page_component;
    }
}
