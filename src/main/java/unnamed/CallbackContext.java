package unnamed;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * Where a web panel's native plugin answers one call: the page of the web view that made it.
 */
public class CallbackContext {
    public final TuyaWebView mWebView;

    public CallbackContext(TuyaWebView webView) {
        mWebView = webView;
    }

    public void success() {
        success(new PluginResult());
    }

    public void success(PluginResult result) {
        if (mWebView != null) {
            mWebView.sendPluginResult(true, result.getMessage());
        }
    }

    public void error(PluginResult result) {
        error(result.getMessage());
    }

    public void error(String message) {
        if (mWebView != null) {
            mWebView.sendPluginResult(false, message);
        }
    }
}
