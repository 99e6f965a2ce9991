// Stand-in for the mimemex SDK's result callback com.mimemex.iot.utils.VCallBack (not in the first
// commit): the result, the SDK's code and a message; the Wi-Fi pairing screens also pass the paired
// device's id, which by default goes to the three-value call.
package com.mimemex.iot.utils;

import com.mimemex.iot.inter.ViotSDKErrorCode;

public interface VCallBack<T> {
    void call(T result, ViotSDKErrorCode code, String msg);

    default void call(T result, ViotSDKErrorCode code, String msg, String did) {
        call(result, code, msg);
    }
}
