/*
 * A WebViewClient that drives the container's native components through each page load and decides
 * which URLs the view loads itself. On page start it hides the web view, shows the loading
 * indicator and sets the title. On page finish it shows either the page or an error page. Page
 * start also binds or unbinds every JavaScript component, depending on the host's whitelist match
 * and the https scheme. mIsHide carries an error from onReceivedError into onPageFinished and is
 * reset at the next page start. Bits 1 and 2 of the container's bit mask are read and cleared
 * here, and bit 0 is set on errors.
 */
package com.tuya.smart.jsbridge.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.UrlMatchUtils;
import com.tuya.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.Map;

import unnamed.WebViewLoadTracker;

public class TYWebViewNoTitleClient extends WebViewClient {

    public HybridContext mContext;

    /**
     * Set when a load error hits a URL starting with http. It makes onPageFinished show the error
     * page instead of the web view.
     */
    public boolean mIsHide;

    public TYWebViewNoTitleClient(HybridContext mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        if (mContext != null) {
            // The component actions change views, so they are posted to the UI thread.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mIsHide) {
                        view.getTitle();
                    }

                    // Loading ends in both outcomes. The finished URL becomes the container's old
                    // URL unless it carries UrlComponent's random key/value pair.
                    mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, false);
                    mContext.getComponentManager().doAction(R.id.url_component, R.id.url_update_old_url_action, url);

                    if (mIsHide) {
                        mContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_show_action, url);
                        mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_hide_action, null);
                    } else {
                        // Deferred 100 ms on the view's handler. The mIsHide check that chose this
                        // branch was made before the delay and is not repeated when the runnable
                        // runs.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mContext.getComponentManager().doAction(R.id.error_page_component, R.id.error_page_hide_action, null);
                                mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_shwow_action, null);
                            }
                        }, 100);
                    }

                    // Bit 2 requests that the back history be dropped once after a load; clearing
                    // the bit lets later loads keep their history.
                    if (mContext.getContainerInstance().getBitSetMask().get(2)) {
                        view.clearHistory();
                        mContext.getContainerInstance().getBitSetMask().clear(2);
                    }

                    // The close icon is shown only when the back/forward list holds more than one
                    // entry, for example after following one link from the first page.
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_close_icon_display_action, view.copyBackForwardList().getSize() > 1);
                    mContext.getComponentManager().doAction(R.id.fire_event_component, R.id.fire_event_ready_action, url);
                }
            });
        }
    }

    @Override
    public void onPageStarted(WebView view, final String url, final Bitmap bitmap) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loading state is skipped only when an error is pending and bit 1 is also
                    // set. In every other case the web view is made invisible and the loader is
                    // shown.
                    if (!mIsHide || !mContext.getContainerInstance().getBitSetMask().get(1)) {
                        mContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_invisiable_action, null);
                        mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, true);
                    }
                    // Bit 1 and the error flag each apply to a single page start, so both are
                    // reset here.
                    mContext.getContainerInstance().getBitSetMask().clear(1);
                    mIsHide = false;
                    // Clears the previous page's right-hand menu item, because an empty title
                    // disables it in the navigator component.
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_righturl_clickurl_action, new Object[]{"", null});
                    // Sets the title from the _ty_navTitle query parameter when the URL has one.
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_start_title_page_action, url);
                }
            });

            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            //屏蔽搜索框输入
            mContext.getContainerInstance().removeJavascriptInterface("searchBoxJavaBridge_");

            mContext.getContainerInstance().removeJavascriptInterface("accessibility");
            mContext.getContainerInstance().removeJavascriptInterface("accessibilityTraversal");

            // Components are exposed only when the debug flag is on, or when the host gets both
            // match flags and the page is https. Otherwise every component is removed by its key.
            Pair<Boolean, Boolean> pair = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            // && binds tighter than ||, so the debug flag on its own is enough to expose all
            // components.
            if (AppInfoUtil.isDebug() || pair.first && pair.second && "https".equals(uri.getScheme())) {
                Map<String, JSComponent> map = mContext.getJSComponentManager().getAllComponent();
                for (Map.Entry<String, JSComponent> mapEntry : map.entrySet()) {
                    mContext.getContainerInstance().addJavaScriptObject(mapEntry.getValue());
                }
            } else {
                Map<String, JSComponent> map = mContext.getJSComponentManager().getAllComponent();
                for (Map.Entry<String, JSComponent> mapEntry : map.entrySet()) {
                    mContext.getContainerInstance().removeJavaScriptObject(mapEntry.getKey());
                }
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
        if (mContext != null) {
            // Bit 0 is set immediately rather than inside the posted runnable; the chrome client
            // clears it when a title arrives.
            mContext.getContainerInstance().getBitSetMask().set(0);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContext.getComponentManager().doAction(R.id.pageloading_component, R.id.pageloading_display_action, false);
                    // True only for a non-null URL starting with http, so errors on other schemes
                    // do not swap in the error page.
                    mIsHide = !(failingUrl == null || !failingUrl.startsWith("http"));
                }
            });
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mContext != null) {
            // UrlComponent decides first. It returns true for schemes it hands off and for hosts
            // it reloads with its own query pair.
            boolean isIntercepted = (boolean) mContext.getComponentManager().doAction(R.id.url_component, R.id.url_is_override_url_action, url);
            if (!isIntercepted) {
                // Plain http and https URLs are loaded through the view and recorded by
                // WebViewLoadTracker.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    WebViewLoadTracker.trackLoadUrl(view, url);
                    return false;
                } else {
                    // Any other scheme that the URL component did not handle is blocked.
                    return true;
                }
            } else {
                return true;
            }
        }
        // With no context, every navigation is blocked.
        return true;
    }

}
