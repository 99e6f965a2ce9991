// Stand-in for the cloud SDK's com.tuya.smart.android.network.IApiUrlProvider (not in the first commit).
package com.tuya.smart.android.network;

public interface IApiUrlProvider {
    String getApiUrl();

    String getApiUrlByCountryCode(String countryCode);
}
