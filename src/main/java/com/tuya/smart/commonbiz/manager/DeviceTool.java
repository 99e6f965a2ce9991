/*
 * Acts as the device-side factory and fan-out hub for the manager layer. It builds parse beans,
 * keys and per-device operate-and-status managers from a DeviceBean, and passes itself to each
 * manager it creates as the status listener, so device info, dp and online events come back here
 * and are forwarded to every registered listener in registration order.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceTool implements IClientTool<DeviceBean, OnDeviceStatusListener>, OnDeviceStatusListener {

    /**
     * Kept free of nulls and duplicates by the checks in register and unregister.
     */
    public List<OnDeviceStatusListener> mOnDeviceStatusListenerList =new ArrayList<>();

    @Override
    public void onDevInfoUpdate(String devId) {
        for (OnDeviceStatusListener listener:mOnDeviceStatusListenerList){
            listener.onDevInfoUpdate(devId);
        }
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        for (OnDeviceStatusListener listener:mOnDeviceStatusListenerList){
            listener.onDpUpdate(devId, dpStr);
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        for (OnDeviceStatusListener listener:mOnDeviceStatusListenerList){
            listener.onStatusChanged(devId, online);
        }
    }

    @Override
    public ClientParseBean generateDeviceParseBean(DeviceBean deviceBean) {
        // Takes the product, dp values and dp names from the bean; updateClientParseBean refreshes
        // an existing parse bean from the same three fields.
        return new ClientParseBean(deviceBean.getProductBean(), deviceBean.getDps(), deviceBean.getDpName());
    }

    @Override
    public String generateKey(DeviceBean deviceBean) {
        return deviceBean.getDevId();
    }

    @Override
    public OperateAndStatusManager generateManager(DeviceBean deviceBean) {
        // A non-virtual BLE mesh device gets the mesh manager; a virtual mesh device or any other
        // device gets the Wi-Fi manager.
        if (deviceBean.isBleMesh()&&!deviceBean.isVirtual()){
            return new OperateAndStatusMeshDevManager(deviceBean,this);
        }
        return new OperateAndStatusWifiDevManager(deviceBean,this);
    }

    @Override
    public void registerClientStatusListener(OnDeviceStatusListener observer) {
        if (observer != null && !mOnDeviceStatusListenerList.contains(observer)) {
            mOnDeviceStatusListenerList.add(observer);
        }
    }

    @Override
    public void unregisterClientStatusListener(OnDeviceStatusListener observer) {
        if (observer!= null && mOnDeviceStatusListenerList.contains(observer)) {
            mOnDeviceStatusListenerList.remove(observer);
        }
    }

    @Override
    public void updateClientParseBean(IClientParseBean clientParseBean,DeviceBean deviceBean){
        clientParseBean.update(deviceBean.getProductBean(), deviceBean.getDps(), deviceBean.getDpName());
    }
}
