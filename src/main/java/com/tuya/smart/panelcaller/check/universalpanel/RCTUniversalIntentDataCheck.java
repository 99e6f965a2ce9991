/*
 * Launches the universal RN panel for a UiInfo of type "RN", passing along any launch and context
 * extras. Any other type, including null, returns 2 without starting anything; a launch returns 1.
 */
package com.tuya.smart.panelcaller.check.universalpanel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.panelcaller.check.PanelCallerUtils;
import com.tuya.smart.sdk.bean.UiInfo;

public class RCTUniversalIntentDataCheck extends BaseClickDeal<UiInfo> {

    public Activity mActivity;
    public String mPid;
    public long mI18nTime;
    public Bundle mLaunchExtraData;
    public Bundle mContextExtraData;

    public RCTUniversalIntentDataCheck(Activity activity, String pid, long i18nTime, Bundle launchExtraData, Bundle contextBundle) {
        mLaunchExtraData = launchExtraData;
        mContextExtraData = contextBundle;
        mActivity = activity;
        mPid = pid;
        mI18nTime = i18nTime;

    }

    @Override
    public int onDeal(UiInfo uiInfo) {
        if (!TextUtils.equals("RN", uiInfo.getType())) {
            return 2;
        }

        Bundle bundle = new Bundle();
        // Each extra bundle is nested under its own key only when present, so the activity sees no
        // key for a missing one.
        if (mLaunchExtraData != null) {
            bundle.putBundle("extraInfo", mLaunchExtraData);
        }
        if (mContextExtraData != null) {
            bundle.putBundle("panel_transmission", mContextExtraData);
        }


        PanelCallerUtils.gotoUniversalRNActivity(mActivity, mPid, mI18nTime, uiInfo, bundle);

        return 1;
    }

    @Override
    public void onCancel() {
    }
}
