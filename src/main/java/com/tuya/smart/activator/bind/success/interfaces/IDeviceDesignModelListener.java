/*
 * Single-method listener that hands back a list of DevConfigFacadeBean results on success; it has
 * no failure method.
 */
package com.tuya.smart.activator.bind.success.interfaces;

import com.tuya.smart.activator.bind.success.bean.DevConfigFacadeBean;

import java.util.List;

public interface IDeviceDesignModelListener {
    public void onSuccess(List<DevConfigFacadeBean> devConfigFacadeBanList);
}
