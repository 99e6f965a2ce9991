/*
 * Requests an OAuth2 response URI from the server for an Alexa authorization. The session-bound
 * request carries the caller's OAuth parameters, and the parsed AmazonAlexaAuthResult is delivered
 * asynchronously to the listener.
 */
package com.tuya.social.amazon.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.social.amazon.bean.AmazonAlexaAuthResult;

public class AmazonAlexaAuthBusiness extends Business {

    public static final String API_AMAZON_AUTH = "tuya.proxy.login.link.getOauth2ResponseUri";


    /**
     * Each argument is posted under a fixed key. fromPackage is sent as "from" and ext as
     * "authAction"; the result or failure arrives later through resultListener.
     */
    public void authAmazonAlexa(String skillType, String fromPackage, String clientId, String responseType, String state, String scope, String redirectUri,
                                String ext, ResultListener<AmazonAlexaAuthResult> resultListener) {
        ApiParams apiParams = new ApiParams(API_AMAZON_AUTH, "1.0");
        apiParams.putPostData("skillType", skillType)
                .putPostData("from", fromPackage)
                .putPostData("clientId", clientId)
                .putPostData("responseType", responseType)
                .putPostData("state", state)
                .putPostData("scope", scope)
                .putPostData("redirectUri", redirectUri)
                .putPostData("authAction", ext)
                .setSessionRequire(true);
        asyncRequest(apiParams, AmazonAlexaAuthResult.class, resultListener);
    }


}
