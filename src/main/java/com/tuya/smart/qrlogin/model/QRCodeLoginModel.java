/*
 * Sends the two QR-code login requests through one Business. Both require a session. Results go
 * out as message codes through resultSuccess and resultError. A lookup gives 7 with the info text,
 * or 6 on failure or empty text. An approval gives 5 or 4.
 */
package com.tuya.smart.qrlogin.model;

import android.content.Context;

import com.ralranor.zhcommon.bean.ZhApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * QR-code login. Results: 7 the name of what asks to log in (6 when unknown), 5 approved, 4 failed.
 */
public class QRCodeLoginModel extends BaseModel implements IQRCodeModel {

    public static final String API_TOKEN_INFO = "tuya.m.qrcode.token.info";
    public static final String API_TOKEN_AUTHORIZE = "tuya.m.qrcode.token.authorize";

    public static final int MSG_LOGIN_FAILURE = 4;
    public static final int MSG_LOGIN_SUCCESS = 5;
    public static final int MSG_INFO_FAILURE = 6;
    public static final int MSG_INFO_SUCCESS = 7;

    public QRBusiness mBusiness;

    public QRCodeLoginModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new QRBusiness();
    }

    @Override
    public void getInfo(String token) {
        ZhApiParams params = new ZhApiParams(API_TOKEN_INFO, "1.0");
        params.putPostData("token", token);
        params.setSessionRequire(true);
        mBusiness.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String info, String apiName) {
                resultError(MSG_INFO_FAILURE, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String info, String apiName) {
                // An empty answer counts as a failed lookup, with an empty code and message.
                if (info == null || info.isEmpty()) {
                    resultError(MSG_INFO_FAILURE, "", "");
                } else {
                    resultSuccess(MSG_INFO_SUCCESS, info);
                }
            }
        });
    }

    @Override
    public void tokenLogin(long homeId, String token) {
        ZhApiParams params = new ZhApiParams(API_TOKEN_AUTHORIZE, "1.0");
        params.putPostData("token", token);
        // The homeId goes with the token, so the approval is tied to a home.
        params.putPostData("homeId", homeId);
        params.setSessionRequire(true);
        mBusiness.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                resultError(MSG_LOGIN_FAILURE, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
                // The Boolean from the cloud is passed on unchanged with MSG_LOGIN_SUCCESS,
                // including false.
                resultSuccess(MSG_LOGIN_SUCCESS, ok);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the Business that sent both requests.
        mBusiness.onDestroy();
    }

    /** The requests above, sent through the framework's Business. */
    public static class QRBusiness extends Business {
    }
}
