/*
 * Keeps a process-wide map from home id to that home's list of gateway device ids.
 * putGatewayByHomeId fills the map, and the MQTT helper and the gateway facade read it.
 * isLocationsAllGatewayDeviceOffline combines the map with the SDK's cached device beans to decide
 * online state. The map is a plain public HashMap shared through the holder's single instance.
 */
package com.tuya.smart.optimus.security.base.sdk.helper;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 防护业务帮助类，存储homeId上对应的网关设备
 */
public class TuyaSecurityGatewayHelper {

    /**
     * Keyed by boxed Long, so a lookup with a null or unknown home id misses. put stores the
     * caller's list by reference.
     */
    public Map<Long, List<String>> mGatewayMap = new HashMap<>();

    public static TuyaSecurityGatewayHelper getInstance() {
        return TuyaSecurityGatewayHelperHolder.instance;
    }

    public List<String> getGatewayByHomeId(Long homeId) {
        return mGatewayMap.get(homeId);
    }

    public void putGatewayByHomeId(Long homeId, List<String> gatewayList) {
        mGatewayMap.put(homeId, gatewayList);
    }

    //网关列表为空或不存在时返回true
    public boolean hasAvailableGatewayDevice(Long homeId){
        List<String> devList = mGatewayMap.get(homeId);
        return  devList == null || devList.isEmpty();
    }

    /**
     * 判断是否所有网关设备都离线了
     */
    public boolean isLocationsAllGatewayDeviceOffline(Long mHomeId) {
        // A home with no entry counts as all offline. A null or empty list is caught by the next
        // check with the same result.
        if(!mGatewayMap.containsKey(mHomeId)){
            //如果没有设备，则所有设备都是离线的
            return true;
        }

        if(hasAvailableGatewayDevice(mHomeId)){
            return true;
        }

        boolean allOffline = true;
        // Returns false at the first gateway whose cached bean exists and reports online; a device
        // id with no cached bean counts as offline. Example: list [a, b] with no bean for a and b
        // online gives false, and [a] alone gives true.
        for (String devId : mGatewayMap.get(mHomeId)) {
            DeviceBean mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (mDeviceBean != null && mDeviceBean.getIsOnline()) {
                allOffline = false;
                break;
            }
        }
        return allOffline;
    }

    /**
     * The holder class is initialized on first access, so the single instance is created lazily
     * through class loading.
     */
    public static class TuyaSecurityGatewayHelperHolder {
        public static TuyaSecurityGatewayHelper instance = new TuyaSecurityGatewayHelper();
    }
}
