// Stand-in for the cloud SDK's com.tuya.smart.android.base.ApiParams (not in the first commit): the
// request parameters the app's Business classes build; everything is kept by TuyaApiParams.
package com.tuya.smart.android.base;

import com.tuya.smart.android.network.TuyaApiParams;

public class ApiParams extends TuyaApiParams {

    public ApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }

    public ApiParams(String apiName, String apiVersion, String countryCodeOrPostData) {
        super(apiName, apiVersion, countryCodeOrPostData);
    }
}
