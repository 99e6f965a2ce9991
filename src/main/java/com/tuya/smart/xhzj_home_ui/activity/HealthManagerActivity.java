/*
 * Shows a web page inside the toolbar activity. onCreate binds the views, wires the toolbar back
 * icon, reads an optional "url" extra into defUrl and then calls iniWebView. iniWebView turns on
 * JavaScript and storage, installs the title and navigation clients, exposes a
 * HealthManagerJsModel to page scripts under the name "web", and loads the page. The toolbar title
 * follows the loaded page's title. Back presses from either the toolbar icon or the hardware key
 * step back through the web history before leaving the activity.
 */
package com.tuya.smart.xhzj_home_ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import com.tuya.smart.personal.R;
import com.tuya.smart.xhzj_home_ui.business.HealthManagerJsModel;

import unnamed.BaseToolbarActivity;
import unnamed.ClickTracker;
import unnamed.WebViewUtil;

public class HealthManagerActivity extends BaseToolbarActivity {
    public static final String TAG = "ThirdPlatformActivity";

    public EditText editText;
    public AppCompatButton button;
    public WebView webView;

    /**
     * Empty means no url extra was given, so iniWebView falls back to getUrl(); a missing key
     * leaves null, which TextUtils.isEmpty also treats as empty.
     */
    public String defUrl = "";

    @SuppressLint("SetJavaScriptEnabled")
    private void iniWebView() {
        WebSettings mWebSettings = webView.getSettings();

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);
//      配置local cache
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCacheDir);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDatabasePath(appCacheDir);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {

                super.onProgressChanged(webView, newProgress);

                // The page title is copied only once loading reaches 100, and a blank title leaves
                // the current toolbar title in place.
                if (newProgress == 100) {
                    String title = webView.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // This can fire before progress reaches 100, so the toolbar may show the title
                // early and then be set again on completion.
                if (s != null) {
                    setTitle(s);
                }
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }


            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets this WebView load every link itself instead of handing it
                // to another app.
                return false;
            }

        });


        // Registered before loadUrl so the first page's scripts can already call the object named
        // "web".
        webView.addJavascriptInterface(new HealthManagerJsModel(this), "web");
        // A non-empty defUrl wins; either way the same URL that is loaded is passed to
        // WebViewUtil.record with the view.
        if (TextUtils.isEmpty(defUrl)) {
            String url = getUrl();
            webView.loadUrl(url);
            WebViewUtil.record(webView, url);

        } else {
            webView.loadUrl(defUrl);
            WebViewUtil.record(webView, defUrl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        editText = findViewById(R.id.et_url);
        button = findViewById(R.id.btn_confirm);
        webView = findViewById(R.id.web_view);

        initToolbar();
        setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back one page when the web history allows it; only on the first page does
                // it close the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finishActivity();
                }
                ClickTracker.trackClick(view);
            }
        });
        // getExtras() is null when the intent carries no extras, in which case defUrl keeps its
        // empty default.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            defUrl = bundle.getString("url");
        }
        // Must run last because iniWebView reads defUrl and uses webView, both set above.
        iniWebView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Back BTN processing
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getUrl() {
        return "http://10.155.150.113:8000/?AppType=android-xhzj";
    }

    public final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showSource(String html) {

        }
    }

    @Override
    public String getPageName() {
        return "HealthManagerActivity";
    }

}
