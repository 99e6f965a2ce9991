package unnamed;

import android.webkit.WebView;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Records each address a web view is told to load in the log.
 */
public class WebViewLoadTracker {

    public static final String TAG = "WebViewLoadTracker";

    public static void trackLoadUrl(WebView view, String url) {
        LogUtil.d(TAG, "load " + url);
    }
}
