// Stand-in for the cloud SDK type com.tuya.smart.android.device.api.IGetDataPointStatCallback (not in the first commit); called members only.
package com.tuya.smart.android.device.api;

public interface IGetDataPointStatCallback {
}
