// Stand-in for the cloud SDK type com.tuya.smart.android.network.api.IHomeSdkConfig (not in the first commit); called members only.
package com.tuya.smart.android.network.api;

public interface IHomeSdkConfig {
}
