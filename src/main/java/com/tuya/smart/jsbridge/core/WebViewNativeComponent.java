/*
 * A native component that maps action ids onto the container's web view. It can load a given
 * address, reload the container's own address with request headers, or show, hide or blank the
 * view. Each action returns null.
 */
package com.tuya.smart.jsbridge.core;

import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import java.util.Map;

/** Loads addresses into the page's web view and shows, hides or blanks it. */
public class WebViewNativeComponent implements INativeComponent {

    @Override
    @SuppressWarnings("unchecked")
    public Object doAction(HybridContext context, int action, Object params) {
        // Without a context, container or web view, every action is ignored.
        ContainerInstance container = context == null ? null : context.getContainerInstance();
        TuyaWebview webView = container == null ? null : container.getWebView();
        if (webView == null) {
            return null;
        }
        if (action == R.id.webview_load_url_action) {
            // params must be the address as a String.
            webView.loadUrl((String) params);
        } else if (action == R.id.webview_load_header_action) {
            // The address loaded here is always container.getUrl(), never params; params carries
            // only the header map, e.g. the headers WhiteListNativeComponent passes on after
            // fetching the list.
            webView.loadUrl(container.getUrl(), (Map<String, String>) params);
        } else if (action == R.id.webview_hide_action) {
            // GONE gives up the view's layout space, while INVISIBLE keeps the space and only
            // stops drawing.
            webView.setVisibility(View.GONE);
        } else if (action == R.id.webview_shwow_action) {
            webView.setVisibility(View.VISIBLE);
        } else if (action == R.id.webview_invisiable_action) {
            webView.setVisibility(View.INVISIBLE);
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.webview_component;
    }
}
