/*
 * Hosts a web page in a WebView under a toolbar and links it with native code. onCreate reads the
 * force_exit, url and right extras and wires a test-page button and a typed-URL button. It then
 * calls iniWebView(), which sets up settings, page clients and the JavaScript objects platform and
 * local_obj, then loads either the given URL or a package-dependent default. Native calls into the
 * page all go through invokeJs(), which loads a javascript: URL. The event bus registration, made
 * in onCreate and removed in onDestroy, delivers close requests and status events, and status
 * events are forwarded to the page as JSON.
 */
package com.ralranor.zhcommon.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.hjq.permissions.OnPermissionCallback;
import com.tuya.smart.activator.ui.kit.eventbus.model.ActivityCloseEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.ralranor.zhcommon.model.JSModel;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClickTracker;
import unnamed.ContextColorResolver;
import unnamed.Drawables;
import unnamed.Ids;
import unnamed.Layouts;
import unnamed.PermissionRequester;
import unnamed.StatusEvent;
import unnamed.Strings;
import unnamed.ToolbarActivity;
import unnamed.WebViewLoadTracker;

public class CommonWebViewActivity extends ToolbarActivity {
    public EditText urlInput;

    public AppCompatButton confirmButton;

    public WebView webView;

    /**
     * Set from the force_exit extra; when true, back closes the activity even if the WebView has
     * history.
     */
    public boolean forceExit = false;

    /**
     * Overwritten in onCreate by the url extra, which may be null; iniWebView treats null and
     * empty alike and then loads getEnvUrl().
     */
    public String initialUrl = "";

    /**
     * These static accessors take the activity explicitly and are used by the listeners inside
     * this class.
     */
    public static WebView getWebView(CommonWebViewActivity activity) {
        return activity.webView;
    }

    public static EditText getUrlInput(CommonWebViewActivity activity) {
        return activity.urlInput;
    }

    public static void callJs(CommonWebViewActivity activity, String function, String params) {
        activity.invokeJs(function, params);
    }

    public static void setActivityTitle(CommonWebViewActivity activity, String title) {
        activity.setTitle(title);
    }

    /**
     * addRightIcon and addMoreIcon both call setDisplayRightIconFirst and behave the same; only
     * the icon passed in differs.
     */
    public static ImageView addRightIcon(CommonWebViewActivity activity, int resId, View.OnClickListener listener) {
        return activity.setDisplayRightIconFirst(resId, listener);
    }

    public static ImageView addMoreIcon(CommonWebViewActivity activity, int resId, View.OnClickListener listener) {
        return activity.setDisplayRightIconFirst(resId, listener);
    }

    @Override
    public String getPageName() {
        return "CommonWebViewActivity";
    }

    /**
     * Must run after onCreate assigns webView and reads the extras, since it dereferences webView
     * and picks the start URL from initialUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void iniWebView() {
        WebSettings settings = webView.getSettings();
        //启用JavaScript
        settings.setJavaScriptEnabled(true);
        //JS相关：设置js可以直接打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启DomStorage缓存
        settings.setDomStorageEnabled(true);
        //设置appCache
        settings.setAppCacheMaxSize(1024 * 1024 * 8);

        // The app cache (at most 1024*1024*8 = 8,388,608 bytes) and the database storage share the
        // app's cache directory.
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // 设置数据库路径
        settings.setDatabasePath(appCacheDir);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
                // Confirming at once and returning true means no native dialog appears and the
                // page's alert() returns immediately, so the message is dropped.
                result.confirm();
                return true;
            }

            // Confirm and prompt dialogs keep the default WebChromeClient handling.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // A null request or one with no resources goes to the default handling unchanged.
                if (request == null || request.getResources() == null || request.getResources().length <= 0) {
                    super.onPermissionRequest(request);
                    return;
                }
                // Only the first VIDEO_CAPTURE resource is acted on, because that branch returns;
                // an AUDIO_CAPTURE entry takes no action.
                for (String resources : request.getResources()) {
                    // 视频输入
                    if (TextUtils.equals(resources, "android.webkit.resource.VIDEO_CAPTURE")) {
                        // Without camera permission the user first sees a consent dialog:
                        // declining it denies the web request, and agreeing starts the system
                        // runtime permission request.
                        if (ContextColorResolver.checkPermission(CommonWebViewActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                            String title = getResources().getString(Strings.xhzj_open_camera_permissions_request_title);
                            String content = getResources().getString(Strings.xhzj_open_camera_permissions_request_tip);
                            String text_ok = getResources().getString(Strings.ty_agree);
                            String text_cancel = getResources().getString(Strings.ty_disagree);
                            FamilyDialogUtils.showConfirmAndCancelDialog(CommonWebViewActivity.this, title, content, text_ok, text_cancel, new BooleanConfirmAndCancelListener() {
                                @Override
                                public boolean onCancel(Object o) { //拒绝
                                    request.deny();
                                    return true;
                                }

                                @Override
                                public boolean onConfirm(Object o) {//允许
                                    PermissionRequester requester = PermissionRequester.with(CommonWebViewActivity.this);
                                    requester.permission(Manifest.permission.CAMERA);
                                    requester.request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            // Once camera permission is given, every resource in
                                            // the request is granted, not only video.
                                            request.grant(request.getResources());
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // The runtime permission was refused, so the user is
                                            // told and the page's request is denied.
                                            ToastUtil.showToast(CommonWebViewActivity.this, "请授予相机权限后再使用该功能");
                                            request.deny();
                                        }
                                    });
                                    return true;
                                }
                            });
                        } else {
                            // Camera access is already allowed, so all requested resources are
                            // granted with no dialog.
                            request.grant(request.getResources());
                        }
                        return;
                        //语音输入
                    } else if (TextUtils.equals(resources, "android.webkit.resource.AUDIO_CAPTURE")) {

                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String loadTitle = title;
                // Runs each time the page reports a title; a null title leaves the toolbar
                // unchanged.
                if (loadTitle != null) {
                    setActivityTitle(CommonWebViewActivity.this, loadTitle);
                    //添加"..."按钮
                    if (!loadTitle.equals("低碳能耗")) {
                        // For any title other than 低碳能耗, an icon with a transparent drawable is
                        // added whose click is only tracked; any exception from adding it is
                        // swallowed.
                        try {
                            addRightIcon(CommonWebViewActivity.this, Drawables.bg_transparent, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClickTracker.trackClick(v);
                                }
                            });
                        } catch (Exception e) {
                            e.toString();
                        }
                    } else {
                        // That one title gets the more icon, whose click calls the page's
                        // gotoEquipment with an empty string, the same as the right extra does in
                        // onCreate.
                        addMoreIcon(CommonWebViewActivity.this, Drawables.icon_toolbar_more_low_co2, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callJs(CommonWebViewActivity.this, "gotoEquipment", "");
                                ClickTracker.trackClick(v);
                            }
                        });
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // After every page load, this script passes the page's HTML, wrapped in head tags,
                // to JsBridge.showSource through the name local_obj registered below.
                final String load = "javascript:window.local_obj.showSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');";
                view.loadUrl(load);
                WebViewLoadTracker.trackLoadUrl(view, load);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // Returning false lets links and redirects load inside this WebView rather than being
            // handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        // Registered before the first loadUrl so the first page already sees window.platform and
        // window.local_obj; renaming local_obj breaks the script in onPageFinished.
        webView.addJavascriptInterface(new JSModel(this), "platform");
        webView.addJavascriptInterface(new JsBridge(), "local_obj");

        // TextUtils.isEmpty covers both null and the empty string, so a missing url extra falls
        // back to getEnvUrl().
        if (TextUtils.isEmpty(this.initialUrl)) {
            String envUrl = getEnvUrl();
            webView.loadUrl(envUrl);
            WebViewLoadTracker.trackLoadUrl(webView, envUrl);
        } else {
            webView.loadUrl(this.initialUrl);
            WebViewLoadTracker.trackLoadUrl(webView, this.initialUrl);
        }

    }

    /**
     * 根据包名获取当前环境的默认地址
     */
    public final String getEnvUrl() {
        // Fallback for any package name not matched below, and also kept if reading the package
        // name throws.
        String url = "https://api.example/third-app-center-h5/thirdList";
        try {
            String pkg = getApplication().getPackageName();
            if ("com.example.app.uat".equals(pkg)) {
                url = "https://api-uat.example/third-app-center-h5/thirdList";
            } else if ("com.example.app.android.dev".equals(pkg)) {
                url = "https://api-dev.example/third-app-center-h5/thirdList";
            } else if ("com.example.app.android.test".equals(pkg)) {
                url = "https://api-test.example/third-app-center-h5/thirdList";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Calls a page function through a javascript: URL with a single string argument, and does
     * nothing while webView is null. method is inserted unescaped, so it must be a valid
     * JavaScript callee. A null params becomes the text null inside the quotes.
     */
    public final void invokeJs(String method, String params) {
        // 转义反斜杠和单引号，保证参数在JS单引号字符串中原样传递
        String escaped = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, otherwise the backslashes added for
        // the quotes would be doubled too; for example, params a'b\c with method fn gives
        // fn('a\'b\\c').
        final String theUrl = "javascript:" + method + "('" + escaped + "')";
        if (webView != null) {
            webView.loadUrl(theUrl);
            WebViewLoadTracker.trackLoadUrl(webView, theUrl);
        }
    }

    /**
     * Exposed to the page as local_obj; its annotated method can be called from JavaScript and
     * runs on a WebView background thread, not the main thread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void showSource(String data) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity when forceExit is set, webView is missing or there is no
        // history; otherwise it steps back one page. The page's onActivityClose is triggered
        // before super.onBackPressed() finishes the activity.
        if (forceExit || webView == null || !webView.canGoBack()) {
            invokeJs("onActivityClose", "");
            super.onBackPressed();
        } else {
            webView.goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(Layouts.activity_common_webview);
        // Paired with unregister in onDestroy, so the onEvent methods receive events only while
        // the activity exists.
        TuyaSdk.getEventBus().register(this);

        urlInput = findViewById(Ids.et_url);
        confirmButton = findViewById(Ids.btn_confirm);
        webView = findViewById(Ids.web_view);

        // The test button loads a page bundled in the app's assets.
        findViewById(Ids.btn_test).setOnClickListener(v -> {
            WebView webView = getWebView(CommonWebViewActivity.this);
            webView.loadUrl("file:///android_asset/test.html");
            WebViewLoadTracker.trackLoadUrl(webView, "file:///android_asset/test.html");
            ClickTracker.trackClick(v);
        });

        // Loads the typed text exactly as entered, with no URL checks.
        confirmButton.setOnClickListener(v -> {
            String url = getUrlInput(CommonWebViewActivity.this).getText().toString();
            WebView webView = getWebView(CommonWebViewActivity.this);
            webView.loadUrl(url);
            WebViewLoadTracker.trackLoadUrl(webView, url);
            ClickTracker.trackClick(v);
        });

        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Extras are read before iniWebView() because that method chooses the start URL from
        // initialUrl; without extras, forceExit stays false and the default URL is used.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            forceExit = bundle.getBoolean("force_exit", false);
            initialUrl = bundle.getString("url");
            // A true right extra adds the more icon up front, and its click calls gotoEquipment
            // just as the titled page's icon does.
            if (bundle.getBoolean("right")) {
                setDisplayRightIconFirst(Drawables.icon_toolbar_more_low_co2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callJs(CommonWebViewActivity.this, "gotoEquipment", "");
                        ClickTracker.trackClick(v);
                    }
                });
            }
        }
        iniWebView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    public void onEvent(ActivityCloseEventModel activityCloseEventModel) {
        // Only the type close_webview closes the page; null models and other types are ignored.
        if (activityCloseEventModel != null && TextUtils.equals("close_webview", activityCloseEventModel.getType())) {
            finish();
        }
    }


    public void onEvent(StatusEvent status) {
        if (status != null) {
            // method, bizType and action are checked in that order, and the first empty one shows
            // a toast and stops, so nothing is sent.
            if (TextUtils.isEmpty(status.getMethod())) {
                ToastUtil.showToast(this, "method field can not be empty");
                return;
            }

            if (TextUtils.isEmpty(status.getBizType())) {
                ToastUtil.showToast(this, "bizType field can not be empty");
                return;
            }
            if (TextUtils.isEmpty(status.getAction())) {
                ToastUtil.showToast(this, "action field can not be empty");
                return;
            }
            try {
                // Builds bizType, action and params, with params copied key by key from
                // getParams(); for example, method onStatus, bizType b, action a and params {k:1}
                // call onStatus('{"bizType":"b","action":"a","params":{"k":1}}').
                JSONObject sendJson = new JSONObject();
                sendJson.put("bizType", status.getBizType());
                sendJson.put("action", status.getAction());
                JSONObject pa = new JSONObject();
                Map<String, Object> paras = status.getParams();
                for (Map.Entry<String, Object> entry : paras.entrySet()) {
                    pa.put(entry.getKey(), entry.getValue());
                }
                sendJson.put("params", pa);
                invokeJs(status.getMethod(), sendJson.toString());
            } catch (JSONException e) {
                // A JSON failure is rethrown as an unchecked exception, so it is not silently
                // dropped.
                throw new RuntimeException(e);
            }
        }
    }

}
