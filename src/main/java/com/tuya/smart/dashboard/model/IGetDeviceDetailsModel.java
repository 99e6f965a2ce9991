/*
 * Contract for loading up to limit readings of a home, loading units, and releasing resources.
 */
package com.tuya.smart.dashboard.model;

import com.alibaba.fastjson.JSONObject;

public interface IGetDeviceDetailsModel {
    void getDeviceDetails(long gid, int limit, JSONObject options);

    void getUnit(String unit);

    void onDestroy();
}
