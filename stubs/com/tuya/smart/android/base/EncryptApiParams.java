// Stand-in for the cloud SDK's com.tuya.smart.android.base.EncryptApiParams (not in the first commit):
// request parameters whose post data the real SDK encrypts; the in-process cloud takes them as they are.
package com.tuya.smart.android.base;

import com.tuya.smart.android.network.TuyaApiParams;

public class EncryptApiParams extends TuyaApiParams {
    public EncryptApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
