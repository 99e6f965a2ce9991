package com.tuya.iotfusion.interior.api;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;

/**
 * Offers a lookup by device id and a teardown hook. No method here adds entries.
 */
public interface IFusionDevListCacheManager {
    /**
     * get cached fusion device by id
     */
    FusionDeviceBean getDev(String devId);



    void onDestroy();
}
