/*
 * Plain data holder for one fusion group. It combines a numeric id and a fusion group id with
 * display order, sharing, mesh and product details, member device ids and beans, and data-point
 * maps. Every field is public and also reachable through getters and setters, so callers may
 * bypass the accessors. Object fields start null and primitives start at 0 or false. Among the
 * field getters, only getDeviceBeans alters what it returns.
 */
package com.tuya.iotfusion.sdk.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FusionGroupBean {

    /**
     * Group type codes 0, 1 and 2; nothing in this class checks that type holds one of them.
     */
    public static final int TYPE_WIFI      = 0x00;
    public static final int TYPE_BLE_MESH  = 0x01;
    public static final int TYPE_ZIGBEE    = 0x02;

    public String              productId;
    /**
     * Numeric group id, separate from the String fusionGroupId and localId; an unset id reads as
     * 0.
     */
    public long                id;
    public String              category;

    public String              fusionGroupId;
    public String              name;
    public int                 homeDisplayOrder;
    public long                time;
    /**
     * Stored apart from devIds and deviceBeans; nothing here keeps this count in step with either
     * list.
     */
    public int                 deviceNum;
    public String localKey;
    public int                 displayOrder;
    public boolean             isShare;
    public int                 type;
    public String              meshId;
    public String              iconUrl;
    public String              channel;
    public String              pv;
    public boolean             standard;
    /**
     * devIds and deviceBeans are set independently, so the id list and the bean list can disagree.
     */
    public List<String> devIds;
    public List<FusionDeviceBean> deviceBeans;
    /**
     * dpCodes and dps map keys to Object values, and dpName maps keys to String names. The setters
     * store the caller's map itself, so later changes by the caller show up in this bean.
     */
    public Map<String, Object> dpCodes;
    public Map<String, Object> dps;
    public Map<String, String> dpName;
    public String localId;

    public boolean getIsOnline() {
        return false;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFusionGroupId() {
        return fusionGroupId;
    }

    public void setFusionGroupId(String fusionGroupId) {
        this.fusionGroupId = fusionGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    /**
     * Stores the map by reference; the matching getter is getDps further down.
     */
    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isShare() {
        return isShare;
    }

    /**
     * Writes the same isShare field as setShare below; isShare() reads it back.
     */
    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    /**
     * Keeps the caller's list by reference rather than a copy.
     */
    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }


    /**
     * Duplicate of setIsShare; either setter changes what isShare() returns.
     */
    public void setShare(boolean share) {
        isShare = share;
    }

    /**
     * When deviceBeans is null, returns a new empty list that is never stored, so elements added
     * to it are lost; call setDeviceBeans to attach a list. A non-null field is returned as is, so
     * changes made through it change this bean.
     */
    public List<FusionDeviceBean> getDeviceBeans() {
        return deviceBeans == null ? new ArrayList<>() : deviceBeans;
    }

    public void setDeviceBeans(List<FusionDeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
    }

    public Map<String, Object> getDpCodes() {
        return dpCodes;
    }

    public void setDpCodes(Map<String, Object> dpCodes) {
        this.dpCodes = dpCodes;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(Map<String, String> dpName) {
        this.dpName = dpName;
    }
}
