// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.devicecontrol.WebViewJavascriptBridge (not served by
// any registry): only its handler type of a JD device page's bridge, under the minified name `f` and the members that
// unnamed.WebBridgeHandler implements (the page's error, its loading shown or hidden, a message with its answer
// callback, alert, notice, toast).
package com.jd.smartcloudmobilesdk.devicecontrol;

public class WebViewJavascriptBridge {
    public interface f {
        void a();

        void a(int errorCode, String description, String failingUrl);

        void a(boolean show);

        void a(String data, WVJBResponseCallback callback);

        void alert(String message, WVJBResponseCallback callback);

        void notice(String message);

        void toast(String message);
    }
}
