/*
 * Fetches a token through BrowserBusiness and answers page JavaScript by completing its handler
 * with a JSON-serialized Response. A token gives success with data {"token": …}. A request failure
 * gives REQUEST_SERVER_FAIL. A missing result or token gives REQUEST_SERVER_NO_DATA. Each callback
 * path calls complete once.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.business.bean.Response;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public class TokenApi extends BaseApi {


    public BrowserBusiness browserBusiness;
    public static final String TAG = "TokenApi";

    public TokenApi(SafeHandler handler) {
        super(handler);
        browserBusiness = new BrowserBusiness();
    }

    @JavascriptInterface
    public void getToken(Object msg, final CompletionHandler<String> handler) {
        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject apiResult, String apiVersion) {
                Response bridgeResponse = new Response();
                // The server's error message is passed through so the page can show why the
                // request failed.
                bridgeResponse.setErrorCode(Response.REQUEST_SERVER_FAIL);
                bridgeResponse.setErrorMsg(bizResponse.getErrorMsg());
                handler.complete(JSON.toJSONString(bridgeResponse));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject apiResult, String apiVersion) {
                Response bridgeResponse = new Response();
                if (apiResult != null) {
                    // The result must hold a non-null "token" string for the call to succeed.
                    String token = apiResult.getString("token");
                    if (token != null) {
                        bridgeResponse.setSuccess(true);
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("token", token);
                        bridgeResponse.setData(dataObject);
                        handler.complete(JSON.toJSONString(bridgeResponse));
                    } else {
                        // A result without a token gets NO_DATA with an empty message.
                        bridgeResponse.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                        bridgeResponse.setErrorMsg("");
                        handler.complete(JSON.toJSONString(bridgeResponse));
                    }

                } else {
                    // A null result gets NO_DATA with the response's own error message.
                    bridgeResponse.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                    bridgeResponse.setErrorMsg(bizResponse.getErrorMsg());
                    handler.complete(JSON.toJSONString(bridgeResponse));
                }
            }
        });

    }
}
