/*
 * Checks a camera's firmware through the SDK's OTA instance, made on the first check and reused
 * after that, and records in hasNewVersion whether any module reports upgrade status 1. On success
 * it also builds a CameraNotifyModel and passes it directly to the owner's onEventMainThread, but
 * only if the owner implements CameraNotifyEvent. onDestroy releases the OTA instance once the
 * owner is done with it.
 */
package com.tuya.smart.camera.base.ota;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.List;

/**
 * Asks whether a camera has new firmware and tells the owner (FIRMWARE_UPGRADE / REQUEST_STATUS, the
 * answer true when a module can be upgraded).
 */
public class IPCOTAManager {

    public final String mDevId;
    /**
     * Any object may be given; only one that implements CameraNotifyEvent is told of results.
     */
    public final Object mOwner;
    public ITuyaOta mOta;
    /**
     * False until a check succeeds; the field is public and has the same name as its accessor.
     */
    public boolean hasNewVersion;

    public IPCOTAManager(String devId, Object owner) {
        mDevId = devId;
        mOwner = owner;
    }

    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    public void checkFirmwareVersionUpdate() {
        // Created once, so repeated checks share one OTA instance, which onDestroy then frees.
        if (mOta == null) {
            mOta = TuyaHomeSdk.newOTAInstance(mDevId);
        }
        mOta.getOtaInfo(new ITuyaDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> result) {
                boolean upgrade = false;
                if (result != null) {
                    for (UpgradeInfoBean bean : result) {
                        // The loop does not stop at the first match: statuses [0, 1, 0] give true,
                        // while an empty or null list gives false.
                        if (bean.getUpgradeStatus() == 1) {
                            upgrade = true;
                        }
                    }
                }
                hasNewVersion = upgrade;
                if (mOwner instanceof CameraNotifyEvent) {
                    CameraNotifyModel model = new CameraNotifyModel(mDevId, CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                            CameraNotifyModel.SUCCESS, upgrade, System.identityHashCode(mOwner));
                    model.setSubAction(CameraNotifyModel.SUB_ACTION.REQUEST_STATUS);
                    ((CameraNotifyEvent) mOwner).onEventMainThread(model);
                }
            }

            // A failed check leaves hasNewVersion as it was and tells the owner nothing.
            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    public void onDestroy() {
        // Nothing to free if no check has run.
        if (mOta != null) {
            mOta.onDestroy();
        }
    }
}
