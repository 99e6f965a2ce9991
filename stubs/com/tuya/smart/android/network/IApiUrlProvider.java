// Stand-in for the cloud SDK type com.tuya.smart.android.network.IApiUrlProvider (not in the first commit); called members only.
package com.tuya.smart.android.network;

public interface IApiUrlProvider {
}
