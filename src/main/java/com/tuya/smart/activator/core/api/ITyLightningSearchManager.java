/*
 * Declares a search for lightning-mode devices that reports each find as a SearchDeviceInfoBean
 * through the response. The search can be stopped, and activation can be cancelled for beans it
 * returned.
 */
package com.tuya.smart.activator.core.api;

import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean;
import com.tuya.smart.activator.core.api.callback.IDataResponse;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;

import java.util.List;

/**
 * Searches devices that can be added in lightning mode.
 */
public interface ITyLightningSearchManager {
    void cancelActive(List<LightningSearchBean> lightningSearchBeanList);

    void startSearch(List<String> devList, long serverTimeout, long clientTimeout, IDataResponse<SearchDeviceInfoBean> response);

    void stopSearch();
}
