/*
 * Serves Google Assistant linking to other modules through the GoogleFlipService contract. It
 * checks whether a screen was opened by Google before login. It also asks the network business
 * object for the account's deep-link data and turns the listener's answer into success or failure
 * on the caller's callback.
 */
package com.tuya.smart.google_flip;

import android.app.Activity;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.google_flip.model.GoogleFlipBusiness;
import com.tuya.smart.sociallogin_api.GoogleFlipService;
import com.tuya.smart.sociallogin_api.ITuyaGoogleFlipDpLink;
import com.tuya.smart.sociallogin_api.bean.GoogleDpLinkBean;

/** Google Assistant linking for the other modules: the account's deep-link state. */
public class GoogleFlipServiceImpl extends GoogleFlipService {

    /**
     * One business object per service instance carries every deep-link request.
     */
    private final GoogleFlipBusiness mBusiness = new GoogleFlipBusiness();

    /** True when the Google app opened the screen for linking and the user is not logged in yet. */
    @Override
    public boolean checkIsFromGoogleButNotLogin(Activity activity) {
        // A null activity or intent, or a missing "from_google" extra, gives false before the
        // login state is read.
        return activity != null && activity.getIntent() != null
                && activity.getIntent().getBooleanExtra("from_google", false)
                && !com.tuya.smart.home.sdk.TuyaHomeSdk.getUserInstance().isLogin();
    }

    @Override
    public void isSupportBindGoogleFlip(final ITuyaGoogleFlipDpLink callback) {
        // Network failure and an empty answer both reach the caller as onFailure, so onSuccess
        // only ever gets a non-null bean.
        mBusiness.getIsSupportBindGoogleFlip(new Business.ResultListener<GoogleDpLinkBean>() {
            @Override
            public void onFailure(BusinessResponse response, GoogleDpLinkBean bean, String apiName) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(BusinessResponse response, GoogleDpLinkBean bean, String apiName) {
                // A successful response with no bean is reported as failure.
                if (bean == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(bean);
                }
            }
        });
    }
}
