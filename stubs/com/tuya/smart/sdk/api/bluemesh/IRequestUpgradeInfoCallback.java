// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback (not in the
// first commit): a mesh device's firmware modules.
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;

public interface IRequestUpgradeInfoCallback {
    void onSuccess(ArrayList<BLEUpgradeBean> beans);

    void onError(String code, String error);
}
