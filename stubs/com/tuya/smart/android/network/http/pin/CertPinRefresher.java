// Stand-in for the cloud SDK's com.tuya.smart.android.network.http.pin.CertPinRefresher (not in the first
// commit): only its result callback type, which the personal account use case passes on.
package com.tuya.smart.android.network.http.pin;

public class CertPinRefresher {

    public interface IResultCallback {
        void onSuccess();

        void onError(String error);
    }
}
