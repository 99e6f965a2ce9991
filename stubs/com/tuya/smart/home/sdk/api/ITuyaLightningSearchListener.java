// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaLightningSearchListener (not in the first commit).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.LightningSearchBean;

public interface ITuyaLightningSearchListener {
    void onSearchResponse(LightningSearchBean bean);
}
