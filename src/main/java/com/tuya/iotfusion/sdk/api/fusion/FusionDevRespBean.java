/*
 * Holds one device record parsed from a response with fastjson, and acts as an IStorageCache entry
 * whose key is devId. The data point values, names, per-point times and dpMaxTime live in the
 * nested DataPointModule, and the top-level dp accessors only forward to it. When no module is
 * attached, the dp getters return 0 or null and the dp setters drop their value. So
 * setDataPointInfo must run before setDps, setDpName or setDpsTime for those calls to have any
 * effect.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.alibaba.fastjson.annotation.JSONField;
import com.tuya.smart.sdk.api.IStorageCache;

import java.util.Map;

/**
 * 只包含基本设备信息
 * {@link com.tuya.iotfusion.sdk.bean.FusionDeviceBean}
 */
public class FusionDevRespBean implements IStorageCache {

    /**
     * resptime is also read and written through IStorageCache's getResptime and setResptime
     * overrides below.
     */
    public long activeTime;
    public String category;
    public String channel;
    /**
     * Null until set or parsed; every dp getter and setter below checks it before forwarding.
     */
    public DataPointModule dataPointInfo;
    public String devId;
    public int displayOrder;
    public int homeDisplayOrder;
    public String homeId;
    /**
     * The JSON key "icon" maps onto this field, so payloads carry the icon URL under "icon" rather
     * than "iconUrl".
     */
    @JSONField(name = "icon")
    public String iconUrl;
    public boolean isMultiControl;
    public String lat;
    public String localKey;
    public String lon;
    public String name;
    public boolean online;
    public String parentId;
    /**
     * Read from and written to the JSON key "pid".
     */
    @JSONField(name = "pid")
    public String productId;
    public long resptime;
    public String runtimeEnv;
    public String secretKey;
    public boolean sub;
    public String thirdDevId;
    public String uid;
    public String uuid;
    public boolean virtual;

    public long getActiveTime() {
        return activeTime;
    }

    public String getCategory() {
        return category;
    }

    public String getChannel() {
        return channel;
    }

    public DataPointModule getDataPointInfo() {
        return dataPointInfo;
    }

    public String getDevId() {
        return devId;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * Returns 0 when no DataPointModule is attached, so a result of 0 can also mean absent;
     * otherwise returns the module's dpMaxTime.
     */
    public long getDpMaxTime() {
        return dataPointInfo == null ? 0 : dataPointInfo.getDpMaxTime();
    }

    /**
     * Returns the module's own map, not a copy, so edits made by the caller change this bean;
     * returns null when there is no module.
     */
    public Map<String, String> getDpName() {
        return dataPointInfo != null ? dataPointInfo.getDpName() : null;
    }

    public Map<String, Object> getDps() {
        return dataPointInfo != null ? dataPointInfo.getDps() : null;
    }

    public Map<String, Long> getDpsTime() {
        return dataPointInfo != null ? dataPointInfo.getDpsTime() : null;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The cache key is the device id; a null devId gives a null key.
     */
    @Override
    public Object getKey() {
        return devId;
    }

    public String getLat() {
        return lat;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public long getResptime() {
        return resptime;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getThirdDevId() {
        return thirdDevId;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isMultiControl() {
        return isMultiControl;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSub() {
        return sub;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Replaces the whole module, so maps set earlier through setDps and the others leave with the
     * old one.
     */
    public void setDataPointInfo(DataPointModule dataPointInfo) {
        this.dataPointInfo = dataPointInfo;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Silently ignored when dataPointInfo is null; no module is created here, so call
     * setDataPointInfo first.
     */
    public void setDpName(Map<String, String> dpName) {
        if (dataPointInfo != null) {
            dataPointInfo.setDpName(dpName);
        }
    }

    /**
     * Stores the given map by reference in the module; it follows the same no-op rule as
     * setDpName.
     */
    public void setDps(Map<String, Object> dps) {
        if (dataPointInfo != null) {
            dataPointInfo.setDps(dps);
        }
    }

    /**
     * Like setDps, this writes only into an existing module.
     */
    public void setDpsTime(Map<String, Long> dpsTime) {
        if (dataPointInfo != null) {
            dataPointInfo.setDpsTime(dpsTime);
        }
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMultiControl(boolean isMultiControl) {
        this.isMultiControl = isMultiControl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public void setResptime(long resptime) {
        this.resptime = resptime;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }

    public void setThirdDevId(String thirdDevId) {
        this.thirdDevId = thirdDevId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    /**
     * Plain holder for the data point maps; none is initialised here, so each stays null until set
     * or parsed, and dpMaxTime defaults to 0.
     */
    public static class DataPointModule {
        public long dpMaxTime;
        public Map<String, String> dpName;
        public Map<String, Object> dps;
        public Map<String, Long> dpsTime;

        public long getDpMaxTime() {
            return dpMaxTime;
        }

        public Map<String, String> getDpName() {
            return dpName;
        }

        public Map<String, Object> getDps() {
            return dps;
        }

        public Map<String, Long> getDpsTime() {
            return dpsTime;
        }

        public void setDpMaxTime(long dpMaxTime) {
            this.dpMaxTime = dpMaxTime;
        }

        public void setDpName(Map<String, String> dpName) {
            this.dpName = dpName;
        }

        public void setDps(Map<String, Object> dps) {
            this.dps = dps;
        }

        public void setDpsTime(Map<String, Long> dpsTime) {
            this.dpsTime = dpsTime;
        }
    }
}
