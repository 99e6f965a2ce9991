/*
 * Refreshes the access token from the server through a single shared enum instance. The
 * synchronized getAccessToken returns early if another caller has already replaced the token.
 * Otherwise it calls getToken up to three times until a non-empty token comes back. Each try
 * builds or reuses a GET request for the token path plus the current refresh token and runs it on
 * the shared OkHttp client. The body is then checked, and decrypted when signed. On success the
 * new tokens are stored; a failure with code 1011 asks for a new login.
 */
package com.tuya.smart.android.network.manager;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.network.TuyaApiSignManager;
import com.tuya.sdk.network.TuyaNetworkSecurity;
import com.tuya.sdk.network.pdqppqb;
import com.tuya.smart.android.common.utils.AesGcmUtil;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.api.IApiEvent;
import com.tuya.smart.android.network.bean.TokenBean;
import com.tuya.smart.android.network.http.BusinessEncryptResponse;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.http.HighwayBusinessEncryptResponse;
import com.tuya.smart.android.network.request.OkHttpHighwayBusinessRequest;
import com.tuya.smart.android.network.stat.ApiEvent;
import com.tuya.smart.android.network.util.ParseHelper;
import com.tuya.smart.android.network.util.TuyaHighwayUtil;
import com.tuya.smart.interior.log.ITuyaLogPlugin;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * TokenRefreshManager
 */
public enum TokenRefreshManager {
    INSTANCE;
    /**
     * token失效
     */
    public static final String BUSINESS_TOKEN_INVALID = "1011";

    public static final String HIGHWAY_TOKEN_REFRESH = "/v1.0/token/";
    public static final int REFRESH_TOKEN_RETRY_MAX_COUNT = 3;
    /**
     * Counts the tries within one getAccessToken call. It is reset to 0 in a finally block so the
     * next call starts fresh.
     */
    public int retryCount = 0;
    public String accessToken;
    public String refreshToken;
    public TuyaApiParams apiParams;
    public String serverHost;
    public static String TAG = TokenRefreshManager.class.getSimpleName();
    /**
     * The refresh token that apiParams was last built for; a change in the stored refresh token
     * makes getToken build new params.
     */
    private String requestRefreshToken;

    TokenRefreshManager() {

    }

    /**
     * Verifies the signature first and throws if the check fails. It then derives the key from the
     * request's requestId and access token and decrypts the Base64 result field. Returns null when
     * no key can be derived.
     */
    private String decryptResponse(TuyaApiParams tuyaApiParams, String data) throws Exception {
        String key = (String) tuyaApiParams.getUrlParams().get("requestId");
        String token = TuyaHighwayUtil.getAccessToken(tuyaApiParams);
        HighwayBusinessEncryptResponse bussinesResponse = JSON.parseObject(data, HighwayBusinessEncryptResponse.class, Feature.OrderedField);
        if (!verifyResponseResult(bussinesResponse)) {
            statDecryptError(tuyaApiParams, bussinesResponse, "");
            throw new RuntimeException("verify response result failed");
        }
        String realKey = TuyaNetworkSecurity.genKey(key, token, null);
        if (realKey == null) {
            return null;
        }
        String objString;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            objString = new String(AesGcmUtil.decryptBytesAppendedNonce2Bytes(realKey.getBytes(), Base64.decodeBase64(bussinesResponse.getResult().getBytes()), null), StandardCharsets.UTF_8);
        } else {
            objString = new String(AesGcmUtil.decryptBytesAppendedNonce2Bytes(realKey.getBytes(), Base64.decodeBase64(bussinesResponse.getResult().getBytes()), null), "UTF-8");
        }
        return objString;
    }

    private String getToken() throws InterruptedException, IOException {
        // Waits half a second before each try, so three tries spend at least 1.5 s sleeping on top
        // of network time.
        Thread.sleep(500);
        String currentRefreshToken = TuyaHighwayUtil.getRefreshToken();
        // Rebuilds the params when none exist or the refresh token has changed. Otherwise it keeps
        // the same URL and only renews the requestId; for example, refresh token abc gives the
        // path /v1.0/token/abc.
        if (apiParams == null || !TextUtils.equals(requestRefreshToken, currentRefreshToken)) {
            requestRefreshToken = currentRefreshToken;
            String refreshTokenUrl = String.format("%s%s", HIGHWAY_TOKEN_REFRESH, currentRefreshToken);
            apiParams = new TuyaApiParams(refreshTokenUrl, "v1.0");
            apiParams.setServerHostUrl(serverHost);
            apiParams.setHttpMethod("GET");
        } else {
            apiParams.updateRequestId();
        }

        // Stamped on each try; handlingResponse reads it back to measure the elapsed milliseconds.
        apiParams.setRequestTime(System.currentTimeMillis());
        Map<String, String> httpHeader = TuyaHighwayUtil.getRequestHeaderFromApiParams(apiParams);

        Request request = OkHttpHighwayBusinessRequest.newOKHttpRequest(apiParams, httpHeader, TAG);

        Call call = TuyaSmartNetWork.getOkHttpClient().newCall(request);
        // Blocks the current thread. An IOException from execute escapes getAccessToken and ends
        // the retries.
        return onResponse(call, call.execute());
    }

    private String handleFailure(BusinessResponse response) {
        // Only error code 1011 triggers the login request. Every failure returns null so the retry
        // loop can try again.
        if (needLogin(response.getErrorCode())) {
            TuyaSmartNetWork.needLogin("token_invalid");
        }
        return null;
    }

    private String handleSuccess(BusinessResponse response) {
        TokenBean tokenBean = parse2TokenBean(response);
        if (tokenBean == null) {
            return null;
        }
        // Stores both tokens and then notifies TuyaSmartNetWork. The returned token is non-empty,
        // which ends the retry loop.
        TuyaHighwayUtil.setToken(tokenBean.getAccessToken(), tokenBean.getRefreshToken());
        TuyaSmartNetWork.tokenRefreshed(tokenBean);
        return tokenBean.getAccessToken();
    }

    private boolean needLogin(String errorCode) {
        return TextUtils.equals(BUSINESS_TOKEN_INVALID, errorCode);
    }

    private String onResponse(Call call, Response response) {
        // call failed
        if (response == null) {
            // A missing response or a cancelled call counts as a failed try and gives null.
            return null;
        }

        // canceled
        if (call.isCanceled()) {
            return null;
        }
        int code = response.code();
        // A non-2xx status closes the response and reports code 101, with the HTTP status code
        // passed as the message text.
        if (!response.isSuccessful()) {
            response.close();
            return handlingFailed("101", pdqppqb.bdpdqbp(TuyaSmartNetWork.getAppContext(),
                    String.valueOf(code)));
        }

        ResponseBody body = response.body();
        if (body == null) {
            return handlingFailed("101", pdqppqb.bdpdqbp(TuyaSmartNetWork.getAppContext(),
                    String.valueOf(code)));
        }

        try {
            // handlingResponse wraps any parse or decrypt exception in a RuntimeException, which
            // falls into the generic branch as code 102. A read timeout while reading the body
            // maps to 108.
            return handlingResponse(body.string(), call.request().url());
        } catch (SocketTimeoutException e) {
            return handlingFailed("108", "read timeout");
        } catch (Exception e) {
            return handlingFailed("102", "json error");
        }
    }

    /**
     * A failed response reaches handleFailure, whether it is caught here or in the second check
     * inside onSuccessResult.
     */
    private String onSuccessResponse(BusinessResponse response) {
        if (response.isSuccess()) {
            return onSuccessResult(response);
        }
        return handleFailure(response);
    }

    private String onSuccessResult(BusinessResponse response) {
        if (response.isSuccess()) {
            return handleSuccess(response);
        }
        return handleFailure(response);
    }

    /**
     * Returns null unless the parsed bean has both a non-empty access token and a non-empty
     * refresh token, so a half-filled response counts as a failure.
     */
    private TokenBean parse2TokenBean(BusinessResponse response) {
        if (response == null) {
            return null;
        }
        TokenBean result = ParseHelper.parser(response, TokenBean.class);
        if (result == null) {
            return null;
        }
        if (TextUtils.isEmpty(result.getAccessToken())) {
            return null;
        }
        if (TextUtils.isEmpty(result.getRefreshToken())) {
            return null;
        }
        return result;
    }

    /**
     * Reports a failed signature check through the log plugin when one is registered. Any
     * exception while building or sending the event is swallowed, so the report cannot disturb the
     * caller.
     */
    private void statDecryptError(TuyaApiParams tuyaApiParams, BusinessEncryptResponse businessEncryptResponse, String oSign) {
        ITuyaLogPlugin plugin = PluginManager.service(ITuyaLogPlugin.class);

        if (plugin == null) {
            return;
        }

        try {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("a", (tuyaApiParams.getApiName() + tuyaApiParams.getApiVersion()));
            Map info = new HashMap();
            info.put("e", tuyaApiParams.getEcode());
            info.put("ue", tuyaApiParams.getEcode());
            info.put("sign", businessEncryptResponse.getSign());
            info.put("oSign", oSign);
            dataMap.put("info", info);
            plugin.event("356548b769d8bd84db756c21f007d664", dataMap);
        } catch (Exception e) {
        }

    }

    /**
     * Builds a string such as result=x||t=5||tid=y and hashes it. The digest is reordered with
     * swapSignString and compared with the sign field, ignoring case. An empty sign or an empty
     * digest fails the check.
     */
    private boolean verifyResponseResult(HighwayBusinessEncryptResponse responseResult) {
        if (responseResult == null) {
            return false;
        }
        String result = responseResult.getResult();
        long time = responseResult.getT();
        String tid = responseResult.getTid();
        String sign = responseResult.getSign();
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append("result=").append(result).append("||").append("t=").append(time).append("||").append("tid=").append(tid);
        String signStr = signBuilder.toString();
        if (TextUtils.isEmpty(sign)) {
            return false;
        }
        String signBySHA256 = TuyaNetworkSecurity.computeDigest(null, signStr);
        if (TextUtils.isEmpty(signBySHA256)) {
            return false;
        }
        String swapSignString = TuyaApiSignManager.swapSignString(signBySHA256);
        return sign.equalsIgnoreCase(swapSignString);
    }

    /**
     * Returns null for an empty host or an empty old token. If the stored token no longer equals
     * oldToken, another caller has already refreshed it, and that token is returned without a
     * request.
     */
    public synchronized String getAccessToken(String serverHost, String oldToken) throws IOException, InterruptedException {
        if (TextUtils.isEmpty(serverHost)) {
            return null;
        }
        if (TextUtils.isEmpty(oldToken)) {
            return null;
        }
        String currentToken = TuyaHighwayUtil.getAccessToken();
        if (!TextUtils.equals(oldToken, currentToken)) {
            return currentToken;
        }
        this.serverHost = serverHost;
        String refreshToken = null;
        try {
            // Stops after three tries or at the first non-empty token. For example, null, null and
            // then a token returns on the third try, while three nulls return null.
            while (retryCount < REFRESH_TOKEN_RETRY_MAX_COUNT && TextUtils.isEmpty(refreshToken)) {
                refreshToken = getToken();
                retryCount += 1;
            }
        } finally {
            retryCount = 0;
        }
        return refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Wraps a local error in a BusinessResponse so it takes the same handleFailure path as a
     * server error.
     */
    public String handlingFailed(String errorCode, String errorMsg) {
        BusinessResponse response = new BusinessResponse();
        response.setErrorCode(errorCode);
        response.setErrorMsg(pdqppqb.bdpdqbp(TuyaSmartNetWork.getAppContext(), errorMsg));
        return handleFailure(response);
    }

    public String handlingResponse(String body, HttpUrl url) {
        // Reads the apiParams set by getToken, so this only works after a request has been built
        // there.
        long requestTime = apiParams.getRequestTime();
        String data;
        try {
            JSONObject jsonObject = JSON.parseObject(body);
            String sign = (String) jsonObject.get("sign");
            // A body with a sign field is treated as encrypted and decrypted. Otherwise the raw
            // body is parsed directly as a BusinessResponse.
            if (!TextUtils.isEmpty(sign)) {
                data = decryptResponse(apiParams, body);
            } else {
                data = body;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("api: ").append(apiParams.getApiName()).append(" ，").append((System.currentTimeMillis() - requestTime)).append(" ms，");
        BusinessResponse apiResponse = JSON.parseObject(data, BusinessResponse.class, Feature.OrderedField);
        List<IApiEvent> iApiEventList = ApiEvent.getApiEvents();
        // Each registered API event listener gets a map marked success, holding the full url and
        // the query string when there is one. This happens whatever the business result turns out
        // to be.
        if (iApiEventList != null && iApiEventList.size() != 0) {
            for (IApiEvent apiEventListener : iApiEventList) {
                Map<String, Object> map = new HashMap<>();
                String urlStr = url.toString();
                map.put("url", urlStr);
                String params = url.query();
                if (params != null) {
                    map.put("params", params);
                }
                map.put("success", true);
                apiEventListener.onSuccess(map);
            }
        }
        return onSuccessResponse(apiResponse);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
