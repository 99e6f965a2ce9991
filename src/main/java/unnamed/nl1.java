package unnamed;

import android.webkit.WebView;

/**
 * Web load tracking under its obfuscated name: d(view, url) records a load like WebViewLoadTracker.
 */
public class nl1 {

    public static void d(WebView view, String url) {
        WebViewLoadTracker.trackLoadUrl(view, url);
    }
}
