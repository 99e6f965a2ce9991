// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.IGwSearchListener (not in the first commit).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.android.hardware.bean.HgwBean;

public interface IGwSearchListener {
    void onDevFind(HgwBean bean);
}
