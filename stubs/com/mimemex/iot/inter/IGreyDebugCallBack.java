// Stand-in for the mimemex SDK's com.mimemex.iot.inter.IGreyDebugCallBack (not in the first commit):
// where the SDK reports cloud errors in grey-release debugging (nothing in the app sets one).
package com.mimemex.iot.inter;

public interface IGreyDebugCallBack {
    String imei();

    String userId();

    void reportHttpError(String content);
}
