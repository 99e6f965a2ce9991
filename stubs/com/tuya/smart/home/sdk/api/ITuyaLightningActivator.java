// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaLightningActivator (not in the first commit).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.home.sdk.builder.TuyaLightningDevActivatorBuilder;

import java.util.List;

public interface ITuyaLightningActivator {
    void startSearch(List<String> devList, long serverTimeout, long clientTimeout, ITuyaLightningSearchListener listener);

    void stopSearch();

    void cancel(List<LightningSearchBean> beans);

    void startActive(TuyaLightningDevActivatorBuilder builder);

    void stopActive();
}
