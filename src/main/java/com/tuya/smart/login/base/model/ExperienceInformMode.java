/*
 * Follows the same pattern as the exit model. Guest registration goes through ExperienceBusiness,
 * the links come through the user SDK, and every answer is posted under one of the MSG_ codes
 * declared here, so a presenter can match results by number.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.ExperienceBusiness;

/**
 * Experience (guest) mode: registers and logs in a guest account, and fetches the privacy policy
 * and user agreement links.
 * Results: 1001/1002 guest login, 1003/1004 privacy link, 1005/1006 agreement link.
 */
public class ExperienceInformMode extends BaseModel {

    /**
     * The six codes come in success/fail pairs, one pair per request, with success odd and failure
     * the even number after it.
     */
    public static final int MSG_TOURIST_LOGIN_SUCCESS = 1001;
    public static final int MSG_TOURIST_LOGIN_FAIL = 1002;
    public static final int MSG_PRIVACY_SUCCESS = 1003;
    public static final int MSG_PRIVACY_FAIL = 1004;
    public static final int MSG_SERVICE_SUCCESS = 1005;
    public static final int MSG_SERVICE_FAIL = 1006;

    public ExperienceBusiness mBusiness;

    public ExperienceInformMode(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new ExperienceBusiness();
    }

    /**
     * Registers a guest of the country (phone code) with the device model as nickname.
     */
    public void touristRegisterAndLogin(String countryCode, String nickname, String options) {
        // Country code, nickname and options pass through unchanged; on success the logged-in User
        // becomes the payload, and on failure the cloud's error code and message go out under
        // MSG_TOURIST_LOGIN_FAIL.
        mBusiness.touristRegisterAndLogin(countryCode, nickname, options, new com.tuya.smart.android.network.Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse response, User user, String apiName) {
                resultError(MSG_TOURIST_LOGIN_FAIL, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, User user, String apiName) {
                resultSuccess(MSG_TOURIST_LOGIN_SUCCESS, user);
            }
        });
    }

    public void getPrivacy() {
        getCommonConfig(MSG_PRIVACY_SUCCESS, MSG_PRIVACY_FAIL);
    }

    public void getService() {
        getCommonConfig(MSG_SERVICE_SUCCESS, MSG_SERVICE_FAIL);
    }

    /**
     * Both link requests share this method and the same CommonConfigBean: getPrivacy() ends in
     * 1003 or 1004, and getService() ends in 1005 or 1006.
     */
    public void getCommonConfig(final int ok, final int fail) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                resultSuccess(ok, bean);
            }

            @Override
            public void onError(String code, String error) {
                resultError(fail, code, error);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
