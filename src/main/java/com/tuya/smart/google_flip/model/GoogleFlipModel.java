/*
 * Adapts the business layer to the model's result reporting. Both constructors create the
 * GoogleFlipBusiness, so it exists before any request. getAuthCode requests an authorization code.
 * It reports success with WHAT code 1 and the parsed bean, or failure with WHAT code 2 plus the
 * server's error code and message, through BaseModel's resultSuccess/resultError. onDestroy
 * forwards teardown to the business object.
 */
package com.tuya.smart.google_flip.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.google_flip.bean.GoogleFlipAuthCodeBean;

public class GoogleFlipModel extends BaseModel {
    public GoogleFlipBusiness googleFlipBusiness;
    public static final int WHAT_GET_GOOGLE_FLIP_CODE_SUCCESS = 1;
    public static final int WHAT_GET_GOOGLE_FLIP_CODE_FAIL = 2;


    public GoogleFlipModel(Context context) {
        super(context);
        initBusiness();
    }

    public GoogleFlipModel(Context context, SafeHandler handler) {
        super(context, handler);
        initBusiness();
    }

    private void initBusiness(){
        googleFlipBusiness = new GoogleFlipBusiness();
    }

    /**
     * Asynchronous; the result arrives only through the model's result methods, never as a return
     * value.
     */
    public void getAuthCode(){
        googleFlipBusiness.getGoogleFlipCode(new Business.ResultListener<GoogleFlipAuthCodeBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, GoogleFlipAuthCodeBean bizResult, String apiName) {
                resultError(WHAT_GET_GOOGLE_FLIP_CODE_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, GoogleFlipAuthCodeBean bizResult, String apiName) {
                resultSuccess(WHAT_GET_GOOGLE_FLIP_CODE_SUCCESS,bizResult);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Lets the business object end its pending requests when the model is torn down.
        googleFlipBusiness.onDestroy();
    }
}
