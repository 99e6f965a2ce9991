/*
 * Decides whether a gateway device can go on to update checking: when either version helper
 * returns true, for the gateway version against 3.5 or for getPv against 2.3, it starts the update
 * check and returns 0, otherwise it returns 2.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;

public class HgwVersionCheck extends BaseClickDeal<DeviceBean> {
    public Activity mActivity;

    public HgwVersionCheck(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int onDeal(DeviceBean deviceBean) {
        int resu = 0;
        // A device without a gateway bean passes null as the version to the first helper.
        HgwBean hgwBean = deviceBean.getHgwBean();
        if (TuyaUtil.checkHgwLastVersion(hgwBean != null ? hgwBean.version : null, 3.5f) || TuyaUtil.checkPvLastVersion(deviceBean.getPv(), 2.3f) ) {
            TYRCTUpdateUtil.getInstance(mActivity).check();
            resu = 0;
        } else {
            resu = 2;
        }
        return resu;
    }

    @Override
    public void onCancel() {
    }
}
