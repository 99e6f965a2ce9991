/*
 * Sends the Alexa auth request through AmazonAlexaAuthBusiness and turns its callback into a
 * result message. Success carries the response URI under WHAT_ALEXA_AUTH__SUCCESS, and failure
 * carries the business error code and message under WHAT_ALEXA_AUTH_FAIL. AmazonAlexaAuthPresenter
 * builds this model with its own handler and reads those two codes in handleMessage.
 */
package com.tuya.social.amazon.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.social.amazon.bean.AmazonAlexaAuthResult;
import com.tuya.social.amazon.business.AmazonAlexaAuthBusiness;

public class AmazonAlexaModel extends BaseModel {


    public AmazonAlexaAuthBusiness mBusiness;

    public static final int WHAT_ALEXA_AUTH__SUCCESS = 0X001;
    public static final int WHAT_ALEXA_AUTH_FAIL = 0X002;

    public AmazonAlexaModel(Context context) {
        super(context);
        initBusiness();
    }

    public AmazonAlexaModel(Context context, SafeHandler handler) {
        super(context, handler);
        initBusiness();
    }

    private void initBusiness() {
        mBusiness = new AmazonAlexaAuthBusiness();
    }

    public void authAmazonAlexa(String clientId, String redirectUri, String state, String responseType, String scope,
                                String skillType, String uid, String countryCode) {
        // The business call takes its arguments in a different order than this method, starting
        // with skillType and the app's package name, so keep the positions aligned when adding
        // parameters.
        mBusiness.authAmazonAlexa(skillType, mContext.getPackageName(), clientId, responseType, state, scope, redirectUri, countryCode,
                new Business.ResultListener<AmazonAlexaAuthResult>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AmazonAlexaAuthResult result, String errorMessage) {
                resultError(WHAT_ALEXA_AUTH_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, AmazonAlexaAuthResult result, String errorMessage) {
                resultSuccess(WHAT_ALEXA_AUTH__SUCCESS, result.getResponseUri());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Lets the business object end its work; the presenter calls this from its own onDestroy.
        mBusiness.onDestroy();
    }

}
