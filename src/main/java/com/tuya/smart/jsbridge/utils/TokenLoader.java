/*
 * Loads the web page with request headers once a token is available. If the stored token is valid
 * it goes straight to the page update; otherwise it requests a new token through a business object
 * that is created lazily. It updates the page when that request fails, and on success when a body
 * arrives. The page update asks the whitelist component whether the list is current. It then has
 * the webview load with headers, or asks the whitelist component to request the list with those
 * headers. The loader registers itself as a lifecycle listener when it first creates the business
 * object, so host destruction tears that object down.
 */
package com.tuya.smart.jsbridge.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.Map;

public class TokenLoader implements LifecycleEventListener {
    /**
     * Created on the first token request and reused after that; it stays null until then, which
     * onHostDestroy checks for.
     */
    public BrowserBusiness mBrowseBusiness;

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Null when no token request was ever made, because the object is only created in
        // loadPageWithToken.
        if (mBrowseBusiness != null) {
            mBrowseBusiness.onDestroy();
        }
    }

    @Override
    public void onHostStop() {

    }

    public void loadPageWithToken(final HybridContext context) {
        if (TokenUtil.checkTokenValidated()) {
            updatePageByToken(context);
        } else {
            // Creating the object and registering the listener happen together, so repeated calls
            // don't add the listener twice.
            if (mBrowseBusiness == null) {
                mBrowseBusiness = new BrowserBusiness();
                context.addLifecycleEventListener(this);
            }
            mBrowseBusiness.getToken(new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, JSONObject object, String apiName) {
                    // A failed token request still loads the page, with whatever headers
                    // RequestHeaderUtil produces.
                    updatePageByToken(context);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, JSONObject object, String apiName) {
                    // With a null body nothing is saved and this callback doesn't update the page.
                    if (object != null && context != null) {
                        TokenUtil.saveToken(object.getString("token"));
                        updatePageByToken(context);
                    }
                }
            });
        }
    }

    private void updatePageByToken(HybridContext context) {
        Map<String, String> map = RequestHeaderUtil.generateHeader();
        /*
         * if inWhiteList
         *   load Page with Token
         * else
         *   updateList then load page with Token
         */
        Object result = context.getComponentManager().doAction(R.id.whitelist_component,
                R.id.whitelist_update_list_action, null);
        // A null result from the whitelist action leaves the page unloaded.
        if (result != null) {
            if ((boolean) result) {
                context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action, map);
            } else {
                // The array carries true followed by the header map, as the request action's
                // parameters.
                Object params[] = {true, map};
                context.getComponentManager().doAction(R.id.whitelist_component,
                        R.id.whitelist_request_list_action, params);
            }
        }
    }
}
