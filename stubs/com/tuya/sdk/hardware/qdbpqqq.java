// Stand-in for the cloud SDK's obfuscated com.tuya.sdk.hardware.qdbpqqq (not in the first commit; the name is the
// one the first commit calls): a listener for the frames LAN devices answer.
package com.tuya.sdk.hardware;

import com.tuya.sdk.hardware.bean.HResponse;

public interface qdbpqqq {
    void onDevResponse(HResponse response);
}
