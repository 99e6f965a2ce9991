/*
 * Extends the title-less web page so the page's JavaScript can reach four bridge objects,
 * registered on the web view the first time onStart finds the fragment's content. Title, bar and
 * colour calls become actions on the navigator native component of the fragment's hybrid context.
 * apiRequest sends a cloud request and completes the page's handler with a Response serialised to
 * JSON. A SafeHandler carries the toast object's show and hide loading messages back to this
 * activity, and onDestroy releases the handler and the request business before the parent's
 * teardown.
 */
package com.tuya.smart.jsbridge.base.webview;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.IHyBridBrowserView;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.api.NavigatorApi;
import com.tuya.smart.jsbridge.api.SchemeApi;
import com.tuya.smart.jsbridge.api.ToastApi;
import com.tuya.smart.jsbridge.api.TokenApi;
import com.tuya.smart.jsbridge.business.bean.Response;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.view.TuyaWebview;

import org.json.JSONObject;

import java.util.Iterator;

import wendu.dsbridge.CompletionHandler;

/**
 * The web page with a title bar (routes tuyaweb, tuyawebpdf, hybrid_browser): the web container
 * of WebViewNoTitleActivity, plus the page's calls "navigator.*" (title, bar, colour, close, cloud
 * API requests), "scheme.*" (app info, app scheme), "token.getToken" and "toast.show/hideLoading".
 */
public class WebViewActivity extends WebViewNoTitleActivity implements IHyBridBrowserView {

    /**
     * Also returned as the page name by getPageName.
     */
    public static final String TAG = "WebViewActivity";

    /**
     * Created in onStart before the bridge objects, since the scheme, token and toast objects post
     * to it; handleMessage reacts to its messages.
     */
    public SafeHandler mHandler;
    /**
     * Created on the first apiRequest and reused by later ones.
     */
    public Business mBusiness;
    /**
     * Keeps the bridge objects from being added again on every later onStart.
     */
    public boolean mApisAdded;

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is set only after this check, so if the fragment or its content view is not
        // ready yet, a later onStart tries again.
        if (mApisAdded || mWebViewFragment == null || mWebViewFragment.mContent == null) {
            return;
        }
        mApisAdded = true;
        mHandler = new SafeHandler(this, this::handleMessage);
        TuyaWebview webView = mWebViewFragment.mContent.findViewById(R.id.tuya_browser);
        webView.addJavascriptObject(new NavigatorApi(this), "navigator");
        webView.addJavascriptObject(new SchemeApi(this, mHandler), "scheme");
        webView.addJavascriptObject(new TokenApi(mHandler), "token");
        webView.addJavascriptObject(new ToastApi(mHandler), "toast");
    }

    /**
     * Returns true for every message, so any other what value also counts as handled, with nothing
     * done.
     */
    private boolean handleMessage(Message msg) {
        if (msg.what == ToastApi.WHAT_MSG_SHOW_LOAD) {
            showLoading();
        } else if (msg.what == ToastApi.WHAT_MSG_HIDE_LOAD) {
            hideLoading();
        }
        return true;
    }

    /**
     * The call is dropped without effect when there is no fragment or no hybrid context yet.
     */
    private void navigator(int action, Object params) {
        HybridContext context = mWebViewFragment == null ? null : mWebViewFragment.mHybridContext;
        if (context != null) {
            context.getComponentManager().doAction(R.id.navigator_component, action, params);
        }
    }

    /** A page value given either plainly or as {key: value}. */
    private static String value(Object msg, String key) {
        // For an object the key's value is used, null when the key is missing; e.g.
        // {"title":"Home"} with key "title" gives "Home".
        if (msg instanceof JSONObject) {
            return ((JSONObject) msg).optString(key, null);
        }
        // A plain value is used as it is: null and JSON null give null, and a number such as 12
        // gives "12".
        return msg == null || msg == JSONObject.NULL ? null : String.valueOf(msg);
    }

    @Override
    public void setTopTitle(Object title) {
        navigator(R.id.navigator_set_title_action, value(title, "title"));
    }

    @Override
    public void showTopBar() {
        navigator(R.id.navigator_show_toolbar_action, null);
    }

    @Override
    public void hideTopBar() {
        navigator(R.id.navigator_hide_toolbar_action, null);
    }

    @Override
    public void topBarBgColor(Object color) {
        navigator(R.id.navigator_set_toolbar_bg_color_action, value(color, "color"));
    }

    @Override
    public void startFinish() {
        finish();
    }

    /**
     * {"apiName", "version" (default "1.0"), "postData": {...}}: a cloud request in the user's
     * session; the page gets {"success", "data"} or {"errorCode", "errorMsg"}.
     */
    @Override
    public void apiRequest(Object msg, final CompletionHandler<String> handler) {
        String apiName = value(msg, "apiName");
        // A missing or empty api name answers the page at once with REQUEST_SERVER_FAIL, and no
        // request is sent.
        if (TextUtils.isEmpty(apiName)) {
            Response response = new Response();
            response.setErrorCode(Response.REQUEST_SERVER_FAIL);
            response.setErrorMsg("apiName is empty");
            handler.complete(JSON.toJSONString(response));
            return;
        }
        String version = value(msg, "version");
        // An absent or empty version falls back to "1.0".
        ApiParams params = new ApiParams(apiName, TextUtils.isEmpty(version) ? "1.0" : version);
        params.setSessionRequire(true);
        // postData is read only when msg is an object; each of its top-level keys is copied
        // unchanged into the request.
        JSONObject postData = msg instanceof JSONObject ? ((JSONObject) msg).optJSONObject("postData") : null;
        if (postData != null) {
            for (Iterator<String> keys = postData.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.putPostData(key, postData.opt(key));
            }
        }
        if (mBusiness == null) {
            mBusiness = new Business();
        }
        // The result is parsed as a plain Object and placed in data unchanged; each listener path
        // completes the handler.
        mBusiness.asyncRequest(params, Object.class, new Business.ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object result, String apiName) {
                Response response = new Response();
                response.setErrorCode(Response.REQUEST_SERVER_FAIL);
                // The error code is always REQUEST_SERVER_FAIL; only the message comes from the
                // server response.
                response.setErrorMsg(bizResponse.getErrorMsg());
                handler.complete(JSON.toJSONString(response));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object result, String apiName) {
                Response response = new Response();
                response.setSuccess(true);
                response.setData(result);
                handler.complete(JSON.toJSONString(response));
            }
        });
    }

    @Override
    public void onDestroy() {
        // The request business and handler are released before the parent's onDestroy.
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
        if (mHandler != null) {
            mHandler.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
