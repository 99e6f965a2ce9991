/*
 * Summarises a device's firmware state for callers that only need the overall picture. check
 * creates a fresh OTA instance, requests the module list and reduces it to one CheckStatusEnum. It
 * destroys the instance before passing the list and summary, or the error, to the caller.
 */
package com.tuya.smart.panel.newota.manager;

import android.content.Context;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.List;

/**
 * Asks the cloud for a device's firmware modules and sums up their state.
 */
public final class OTABaseCheckManager {

    public enum CheckStatusEnum {
        NO_NEW_VERSION,
        NEW_VERSION,
        UPGRADING
    }

    public interface ICheckResult {
        void onSuccess(List<UpgradeInfoBean> upgradeInfoBeanList, CheckStatusEnum status);

        void onError(String code, String error);
    }

    private OTABaseCheckManager() {
    }

    public static void check(Context context, String devId, final ICheckResult result) {
        // A new instance per call; each callback destroys it, so nothing outlives one check.
        final ITuyaOta ota = TuyaHomeSdk.newOTAInstance(devId);
        ota.getOtaInfo(new ITuyaDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // Upgrading (2) wins and stops the scan; otherwise any 1 means a new version:
                // [1,2] gives UPGRADING, [0,1] gives NEW_VERSION and [] gives NO_NEW_VERSION.
                CheckStatusEnum status = CheckStatusEnum.NO_NEW_VERSION;
                for (UpgradeInfoBean bean : list) {
                    if (bean.getUpgradeStatus() == 2) {
                        status = CheckStatusEnum.UPGRADING;
                        break;
                    }
                    if (bean.getUpgradeStatus() == 1) {
                        status = CheckStatusEnum.NEW_VERSION;
                    }
                }
                // Released before the result is delivered, so the caller never works with a live
                // instance.
                ota.onDestroy();
                result.onSuccess(list, status);
            }

            @Override
            public void onError(String code, String error) {
                ota.onDestroy();
                result.onError(code, error);
            }
        });
    }
}
