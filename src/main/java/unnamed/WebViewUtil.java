package unnamed;

import android.webkit.WebView;

/**
 * Remembers the last url each web view was told to load (kept on the view as its tag).
 */
public final class WebViewUtil {

    private WebViewUtil() {
    }

    public static void record(WebView webView, String url) {
        if (webView != null) {
            webView.setTag(url);
        }
    }
}
