// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaOta (not in the first commit): a device's firmware upgrade.
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

public interface ITuyaOta {
    void getOtaInfo(ITuyaDataCallback<List<UpgradeInfoBean>> callback);

    void setOtaListener(IOtaListener listener);

    void startOta();

    /** Gives up an upgrade that waits for the device to wake. */
    void cancelOta(int otaType, IResultCallback callback);

    void onDestroy();
}
