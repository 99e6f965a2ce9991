// Stand-in for the cloud SDK callback com.tuya.smart.android.user.api.IQurryDomainCallback (not in the first commit):
// the address kept for a business code and key.
package com.tuya.smart.android.user.api;

public interface IQurryDomainCallback {
    void onSuccess(String url);

    void onError(String errorCode, String error);
}
