// Stand-in for the cloud SDK's com.tuya.smart.android.network.api.IHomeSdkConfig (not in the first commit).
package com.tuya.smart.android.network.api;

public interface IHomeSdkConfig {
    boolean valueBoolean(String key, boolean defVale);

    int valueInteger(String key, int defVale);

    String valueString(String key, String defVale);
}
