// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.DeviceBean (not in the first commit): a device as the cloud SDK caches it.
package com.tuya.smart.sdk.bean;

import java.util.*;

public class DeviceBean {
    public Boolean isShare = false;
    private boolean hasTuyaMeshCommunication;
    public String devId;
    public String name;
    private String iconUrl;
    public String productId;
    private String category;
    private String deviceCategory;
    private String verSw;
    private String meshId;
    private String runtimeEnv;
    private String lat;
    private String lon;
    private String localKey;
    private String uuid;
    private String nodeId;
    private String timezoneId;
    private String ip;
    private String communicationId;
    private String devKey;
    private String mac;
    private String pv;
    private String cadv;
    private String parentId;
    private String parentDevId;
    private boolean virtual;
    private long dpMaxTime;
    private Map<String, String> dpName;
    private Map<String, Long> dpsTime;
    private Map<String, Object> dps;
    private int homeDisplayOrder;
    private int displayOrder;
    private Boolean isOnline;
    private long errorCode;
    private Map<String, Object> skills;
    private long sharedTime;
    private long protocolAttribute;
    private long baseAttribute;
    private boolean hasMqttCommunication;
    private boolean hasBleCommunication;
    private boolean hasLanCommunication;
    private boolean hasSigmeshCommunication;
    private com.tuya.smart.android.hardware.bean.HgwBean hgwBean;
    private long devAttribute;
    private List<Integer> otaUpgradeModes;
    private ProductBean productBean;
    private long time;
    private long homeId;
    private long roomId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCommunicationId() {
        return communicationId;
    }

    public void setCommunicationId(String communicationId) {
        this.communicationId = communicationId;
    }

    public String getDevKey() {
        return devKey;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getCadv() {
        return cadv;
    }

    public void setCadv(String cadv) {
        this.cadv = cadv;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public long getDpMaxTime() {
        return dpMaxTime;
    }

    public void setDpMaxTime(long dpMaxTime) {
        this.dpMaxTime = dpMaxTime;
    }

    public Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(Map<String, String> dpName) {
        this.dpName = dpName;
    }

    public Map<String, Long> getDpsTime() {
        return dpsTime;
    }

    public void setDpsTime(Map<String, Long> dpsTime) {
        this.dpsTime = dpsTime;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public Map<String, Object> getSkills() {
        return skills;
    }

    public void setSkills(Map<String, Object> skills) {
        this.skills = skills;
    }

    public long getSharedTime() {
        return sharedTime;
    }

    public void setSharedTime(long sharedTime) {
        this.sharedTime = sharedTime;
    }

    public long getBaseAttribute() {
        return baseAttribute;
    }

    public void setBaseAttribute(long baseAttribute) {
        this.baseAttribute = baseAttribute;
    }

    public long getProtocolAttribute() {
        return protocolAttribute;
    }

    public void setProtocolAttribute(long protocolAttribute) {
        this.protocolAttribute = protocolAttribute;
    }

    public boolean isHasMqttCommunication() {
        return hasMqttCommunication;
    }

    public void setHasMqttCommunication(boolean hasMqttCommunication) {
        this.hasMqttCommunication = hasMqttCommunication;
    }

    public boolean isHasBleCommunication() {
        return hasBleCommunication;
    }

    public void setHasBleCommunication(boolean hasBleCommunication) {
        this.hasBleCommunication = hasBleCommunication;
    }

    public boolean isHasLanCommunication() {
        return hasLanCommunication;
    }

    public void setHasLanCommunication(boolean hasLanCommunication) {
        this.hasLanCommunication = hasLanCommunication;
    }

    public boolean isHasSigmeshCommunication() {
        return hasSigmeshCommunication;
    }

    public void setHasSigmeshCommunication(boolean hasSigmeshCommunication) {
        this.hasSigmeshCommunication = hasSigmeshCommunication;
    }

    public com.tuya.smart.android.hardware.bean.HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(com.tuya.smart.android.hardware.bean.HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public long getDevAttribute() {
        return devAttribute;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    public List<Integer> getOtaUpgradeModes() {
        return otaUpgradeModes;
    }

    public void setOtaUpgradeModes(List<Integer> otaUpgradeModes) {
        this.otaUpgradeModes = otaUpgradeModes;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public boolean getHasTuyaMeshCommunication() {
        return hasTuyaMeshCommunication;
    }

    public void setHasTuyaMeshCommunication(boolean hasTuyaMeshCommunication) {
        this.hasTuyaMeshCommunication = hasTuyaMeshCommunication;
    }

    /** Bluetooth mesh device: it has a mesh id. */
    public boolean isBleMesh() {
        return meshId != null && !meshId.isEmpty();
    }

    /** SIG mesh device: a mesh device that talks SIG mesh. */
    public boolean isSigMesh() {
        return isBleMesh() && isHasSigmeshCommunication();
    }

    /** Wi-Fi infrared hub (product category "wnykq"). */
    public boolean isInfraredWifi() {
        return "wnykq".equals(category);
    }

    /** Infrared sub-device of a hub (product capability bit 8192). */
    public boolean isInfraredSubDev() {
        return productBean != null && productBean.getCapability() == 8192;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        if (productBean != null) {
            productBean.setPanelConfig(panelConfig);
        }
    }

    /** A Zigbee sub-device (it has a parent gateway and talks Zigbee). */
    public boolean isZigBeeSubDev() {
        return parentId != null && !parentId.isEmpty() && !isBleMesh();
    }

    private String gwType;
    private String productVer;
    private String appRnVersion;

    public String getGwType() {
        return gwType;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    public String getProductVer() {
        return productVer;
    }

    public void setProductVer(String productVer) {
        this.productVer = productVer;
    }

    /** The panel's React Native version: the device's own, else its product's. */
    public String getAppRnVersion() {
        if (appRnVersion == null && productBean != null && productBean.getUiInfo() != null) {
            return productBean.getUiInfo().getAppRnVersion();
        }
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    /** The product's panel: "<uiId>_<version>", its type ("RN", "H5", "NA") and name. */
    public String getUi() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getUi();
    }

    public String getUiType() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getType();
    }

    public String getUiName() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getName();
    }

    public long getAttribute() {
        return productBean == null ? 0 : productBean.getAttribute();
    }

    public boolean isSupportGroup() {
        return productBean != null && productBean.isSupportSGroup();
    }

    /** Talks Bluetooth only (no cloud link, no mesh). */
    public boolean isSingleBle() {
        return hasBleCommunication && !hasMqttCommunication && !isBleMesh();
    }

    public boolean isBluetooth() {
        return isSingleBle();
    }

    /** A mesh device that also has its own Wi-Fi link. */
    public boolean isBleMeshWifi() {
        return isBleMesh() && hasMqttCommunication;
    }

    /** A Tuya (not SIG) mesh device. */
    public boolean isBlueMesh() {
        return isBleMesh() && !hasSigmeshCommunication;
    }

    /** Online and reachable nearby (LAN or Bluetooth). */
    public boolean getIsLocalOnline() {
        return Boolean.TRUE.equals(isOnline) && (hasLanCommunication || hasBleCommunication);
    }

    /** Online through the cloud. */
    public boolean isCloudOnline() {
        return Boolean.TRUE.equals(isOnline) && hasMqttCommunication;
    }

    private String schemaExt;

    /** The extra schema (input styles of data points) as JSON, or null. */
    public String getSchemaExt() {
        return schemaExt;
    }

    public void setSchemaExt(String schemaExt) {
        this.schemaExt = schemaExt;
    }

    /** Whether the device is reachable over one way of talking: nearby ways by local reach, else online. */
    public boolean getCommunicationOnline(com.tuya.smart.interior.device.bean.CommunicationEnum type) {
        switch (type) {
            case LAN:
            case BLE:
            case SIGMESH:
            case MESH:
                return getIsLocalOnline();
            default:
                return Boolean.TRUE.equals(getIsOnline());
        }
    }

    public boolean isBlueMeshWifi() {
        return isBleMesh() && !isSigMesh() && hasMqttCommunication;
    }

    public boolean isSigMeshWifi() {
        return isSigMesh() && hasMqttCommunication;
    }

    /** A Zigbee gateway (product category "wg2"). */
    public boolean isZigBeeWifi() {
        return "wg2".equals(category);
    }

    /** A 433 MHz gateway (product category "wg433"). */
    public boolean is433Wifi() {
        return "wg433".equals(category);
    }

    /** The product's data-point schema as JSON (a list of schema beans), or null. */
    public String getSchema() {
        return productBean != null && productBean.getSchemaInfo() != null ? productBean.getSchemaInfo().getSchema() : null;
    }

    /** The product's data points by id, or null. */
    public Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchemaMap() {
        return productBean != null && productBean.getSchemaInfo() != null ? productBean.getSchemaInfo().getSchemaMap() : null;
    }

    /** The panel's settings, or null. */
    public Map<String, Object> getUiConfig() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getUiConfig();
    }

    /** The panel's release phase, or null. */
    public String getUiPhase() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getPhase();
    }

    /** A gateway that takes Zigbee sub-devices (protocolAttribute bit 2). */
    public boolean hasConfigZigbee() {
        return (protocolAttribute & 2) > 0;
    }

    /** A gateway that takes 433 MHz sub-devices (protocolAttribute bit 4). */
    public boolean hasConfigSubpieces() {
        return (protocolAttribute & 4) > 0;
    }

    /** A 433 MHz sub-device (it has a parent gateway and a 433 MHz product category). */
    public boolean is433SubDev() {
        return parentId != null && !parentId.isEmpty() && category != null && category.endsWith("433");
    }

    /** How the device was added as a Matter device: 0 not Matter, 1 a third-party Matter device, 2 a Tuya Matter device. */
    private int accessType;

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public boolean isTuyaMatter() {
        return accessType == 2;
    }

    public boolean isTripartiteMatter() {
        return accessType == 1;
    }

    /** The data points' values by their schema code (a data point missing from the schema is left out). */
    public Map<String, Object> getDpCodes() {
        Map<String, Object> codes = new java.util.HashMap<>();
        Map<String, com.tuya.smart.android.device.bean.SchemaBean> schema = getSchemaMap();
        Map<String, Object> dps = getDps();
        if (schema == null || dps == null) {
            return codes;
        }
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            com.tuya.smart.android.device.bean.SchemaBean bean = schema.get(dp.getKey());
            if (bean != null && bean.getCode() != null) {
                codes.put(bean.getCode(), dp.getValue());
            }
        }
        return codes;
    }
}
