package com.tuya.smart.sociallogin_api;

import com.tuya.smart.sociallogin_api.bean.GoogleDpLinkBean;

/** The Google Home deep link of the account, or a failure. */
public interface ITuyaGoogleFlipDpLink {
    void onFailure();

    void onSuccess(GoogleDpLinkBean bean);
}
