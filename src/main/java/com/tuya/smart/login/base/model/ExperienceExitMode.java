/*
 * Talks to the cloud while leaving the guest mode and reports each answer as a result message
 * whose number, not its payload type, tells the receiver which request it was. The log-out goes
 * through ExperienceBusiness, and both links come from one common-services call on the user SDK.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.ExperienceBusiness;

/**
 * Leaving the experience mode: deletes the guest account, and fetches the agreement links.
 * Results: 48/49 log-out, 50/51 privacy link, 52/53 agreement link.
 */
public class ExperienceExitMode extends BaseModel {

    public ExperienceBusiness mBusiness;

    public ExperienceExitMode(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new ExperienceBusiness();
    }

    /**
     * The immediately flag goes to the server unchanged, and the Boolean answer becomes the
     * success payload of 48 even when it is false or null.
     */
    public void applyLogOut(String immediately) {
        mBusiness.appLoginOut(immediately, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                resultError(49, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
                resultSuccess(48, ok);
            }
        });
    }

    public void getPrivacy() {
        getCommonConfig(50, 51);
    }

    public void getService() {
        getCommonConfig(52, 53);
    }

    /**
     * Privacy and agreement fetch the same CommonConfigBean and differ only in ok and fail:
     * getService() reports 52 on success and 53 on error, so the receiver picks the link by
     * message number.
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
