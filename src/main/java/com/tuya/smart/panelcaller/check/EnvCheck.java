/*
 * Stops the chain with a wrong-environment toast when a production device is opened from an app
 * that is not on the ONLINE environment config.
 */
package com.tuya.smart.panelcaller.check;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.app.ApiConfig;

import unnamed.AppEnvironment;

public class EnvCheck extends BaseClickDeal<DeviceBean> {
    @Override
    public int onDeal(DeviceBean deviceBean) {
        int result = DEAL_OPEN_ERROR;

        ApiConfig.EnvConfig currentEnvConfig = AppEnvironment.currentEnvConfig();
        // Passes for gateway type v, for the ONLINE config, or for any runtime env other than
        // prod, null included; for example, a prod device with gwType null in a non-ONLINE app
        // gives DEAL_OPEN_ERROR.
        if (TextUtils.equals("v", deviceBean.getGwType()) ||
                ApiConfig.EnvConfig.ONLINE.equals(currentEnvConfig) ||
                !"prod".equals(deviceBean.getRuntimeEnv())) {
            result = DEAL_WAITING_NEXT;
        } else {
            ToastUtil.showToast(MicroContext.getApplication(), R.string.env_wrong_tip);
        }

        return result;
    }

    @Override
    public void onCancel() {
    }
}
