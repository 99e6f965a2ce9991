/*
 * WebView client that reports page load timing, load failures and renderer crashes to the stat
 * service, and blocks requests whose URL check fails. Finish and error events carry the URL and
 * the milliseconds elapsed since this client was constructed. A blocked request gets an empty
 * response on the calling thread, while its domain report is posted to the view's thread. When no
 * stat service is registered, stat events are skipped but blocking still applies.
 */
package com.tuya.smart.jsbridge.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.util.Pair;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.android.network.audit.api.AbsDomainReportEventService;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class BaseWebViewClient extends WebViewClient {
    /**
     * Looked up once at construction and may be null.
     */
    public final StatService mStatService;
    /**
     * Not reset in onPageStarted, so every duration counts from client creation. A client built at
     * uptime 10000 that finishes at 12500 reports 2500. uptimeMillis does not advance during deep
     * sleep.
     */
    public final long mStartTimestamp;

    public BaseWebViewClient() {
        this.mStatService = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
        mStartTimestamp = SystemClock.uptimeMillis();
    }


    /**
     * A non-null response stops WebView from fetching the resource. With no MIME type, encoding or
     * data, it delivers nothing.
     */
    private WebResourceResponse getEmptyWebResourceResponse() {
        return new WebResourceResponse(null, null, null);
    }


    private void reportError(String url, String errorMsg) {
        if (mStatService != null) {
            Map<String, String> dic = new HashMap<>();
            dic.put("url", url);
            String duration = String.valueOf(SystemClock.uptimeMillis() - mStartTimestamp);// 报错时间
            dic.put("duration", duration);
            dic.put("web_load_error_msg", errorMsg);

            mStatService.event("ty_c6ajr2xe1jkhmbh65x6vdobqk5w7c3k3", dic);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mStatService != null) {
            Map<String, String> dic = new HashMap<>();
            dic.put("url", url);
            String duration = String.valueOf(SystemClock.uptimeMillis() - mStartTimestamp);//加载完成时间
            dic.put("duration", duration);

            mStatService.event("ty_m59fymxxd7ee0dewi9lucxoft7rmm607", dic);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        reportError(failingUrl, description);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Reports the view's current page URL, not the URL of the request that failed.
        reportError(view.getUrl(), "HTTP ERROR");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // Calling super keeps the default SSL handling, which cancels the load, and then the error
        // is reported.
        reportError(view.getUrl(), "SSL ERROR");
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (mStatService != null) {
            Map<String, String> map = new HashMap<>();
            map.put("url", view.getUrl());
            mStatService.event("ty_0khfq352u0k1dpupd29f6biygh05hlnt", map);
        }
        // Reports the view's last URL, then returns the default result.
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        final Pair<Boolean, Integer> pair = TuyaWebUtils.isSafeUrlWithType(url);
        // A request passes through only when the check's first value is true and its second is not
        // 1. A result of true with 1 is still blocked.
        if (pair.first && pair.second != 1) {
            return super.shouldInterceptRequest(view, url);
        }

        // Unsafe or flagged URL: report its domain and block the request
        view.post(new Runnable() {
            @Override
            public void run() {
                // shouldInterceptRequest runs off the WebView's thread, and view.getUrl must be
                // called on that thread, so this work is posted there. The service lookup happens
                // for each blocked request.
                AbsDomainReportEventService domainReportEventService =
                        (AbsDomainReportEventService) MicroServiceManager.getInstance().findServiceByInterface(AbsDomainReportEventService.class.getName());
                if (null != domainReportEventService) {
                    Map<String, String> ext = new HashMap<>(4);
                    ext.put("url", url);
                    ext.put("host_url", view.getUrl());
                    // type carries the check's second value as text.
                    ext.put("type", String.valueOf(pair.second));

                    try {
                        // getHost may return null for a URL without an authority. Any exception
                        // from the report is swallowed rather than thrown on the view's thread.
                        domainReportEventService.report(Uri.parse(url).getHost(), ext, 1, 2);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

            }
        });

        // Returned right away, before the posted report runs.
        return getEmptyWebResourceResponse();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
