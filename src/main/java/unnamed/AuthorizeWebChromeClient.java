/*
 * Supplies a WebChromeClient that takes an AuthorizeActivity in its constructor but keeps no
 * reference to it. Its progress and title callbacks only pass through to the default
 * WebChromeClient behavior.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeActivity;

public class AuthorizeWebChromeClient extends WebChromeClient {
    public AuthorizeWebChromeClient(AuthorizeActivity authorizeActivity) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
