package com.tuya.smart.activator.bluescan.api.bean;

import com.tuya.smart.activator.bluescan.api.TyDeviceBlueActiveTypeEnum;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;

import java.io.Serializable;

/** A device a Bluetooth scan found (the scan's bean with its product's name and icon), and its row state on the scan page. */
public class TyDiscoverDeviceData implements Serializable {
    private String id;
    private String uuid;
    private String mac;
    private String productId;
    private String providerName;
    private String configType;
    private String data;
    private int flag;
    private String deviceName;
    private String deviceIcon;
    private TyDeviceStateEnum deviceState = TyDeviceStateEnum.DEVICE_ADD_STATE;
    private int positionInList;
    private int process;

    public TyDiscoverDeviceData() {
    }

    public TyDiscoverDeviceData(ScanDeviceBean bean, String name, String icon) {
        id = bean.getId();
        uuid = bean.getUuid();
        mac = bean.getMac();
        productId = bean.getProductId();
        providerName = bean.getProviderName();
        configType = bean.getConfigType();
        data = bean.getData();
        flag = bean.getFlag();
        deviceName = name;
        deviceIcon = icon;
    }

    /**
     * Single-BLE provider: "config_type_single" is a bluetooth-only device, anything else also joins the Wi-Fi;
     * mesh provider: "config_type_single" is a mesh gateway, "config_type_together" a mesh sub-device and a
     * longer type starting with it a SIG mesh sub-device.
     */
    public TyDeviceBlueActiveTypeEnum getDeviceType() {
        if (BleConfigType.PROVIDER_MESH.getType().equals(providerName)) {
            if (BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(configType)) {
                return TyDeviceBlueActiveTypeEnum.MESH_GW;
            }
            if (BleConfigType.CONFIG_TYPE_TOGETHER.getType().equals(configType)) {
                return TyDeviceBlueActiveTypeEnum.MESH_SUB;
            }
            return TyDeviceBlueActiveTypeEnum.SIGMESH_SUB;
        }
        return BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(configType)
                ? TyDeviceBlueActiveTypeEnum.SINGLE_BLE : TyDeviceBlueActiveTypeEnum.BLE_WIFI;
    }

    /** BLE+Wi-Fi devices and mesh gateways need the Wi-Fi name and password. */
    public boolean isNeedWifiDevice() {
        TyDeviceBlueActiveTypeEnum type = getDeviceType();
        return type == TyDeviceBlueActiveTypeEnum.BLE_WIFI || type == TyDeviceBlueActiveTypeEnum.MESH_GW;
    }

    /** Queued (processing, not started) or waiting to be retried/added while "add all" runs. */
    public boolean isActivatable() {
        return deviceState == TyDeviceStateEnum.DEVICE_PROCESS_STATE && process == 0;
    }

    public boolean isSigMeshSubOrMeshSubOrMeshGW() {
        TyDeviceBlueActiveTypeEnum type = getDeviceType();
        return type == TyDeviceBlueActiveTypeEnum.SIGMESH_SUB || type == TyDeviceBlueActiveTypeEnum.MESH_SUB
                || type == TyDeviceBlueActiveTypeEnum.MESH_GW;
    }

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMac() {
        return mac;
    }

    public String getProductId() {
        return productId;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getConfigType() {
        return configType;
    }

    public String getData() {
        return data;
    }

    public int getFlag() {
        return flag;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public TyDeviceStateEnum getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(TyDeviceStateEnum deviceState) {
        this.deviceState = deviceState;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }
}
