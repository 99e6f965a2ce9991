/*
 * Holds one device's record for the fusion layer and answers questions about it from three
 * sources. Plain fields are filled through the setters and returned as they are. Product-level
 * values (schema, UI info, shortcut data points, i18n time, attribute) are read from the attached
 * FusionProductBean on every call. Online states and data-point codes come from the
 * ITuyaDevicePlugin service looked up through PluginManager. The channel field decides whether
 * online state comes from the stored fusionOnline flag or from that plugin, and setChannel and
 * setProductBean keep the same channel on the product bean.
 */
package com.tuya.iotfusion.sdk.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.sdk.bean.ShortCutBean;

import java.util.List;
import java.util.Map;

/**
 * fusion 设备信息
 */
public class FusionDeviceBean {
    public final static String CHANNEL_JD = "jd";
    /**
     * Only this value is compared in the shown code: getIsOnline and isCloudOnline ask the device
     * plugin only when channel equals it, and any other channel, including null, falls back to
     * fusionOnline.
     */
    public final static String CHANNEL_TY = "tuya";
    public static final String TAG = "FusionDeviceBean";

    public String uiType;
    public String uiName;
    public String uiPhase;
    public Map<String, Object> uiConfig;
    public String appRnVersion;
    public static final String UI_TYPE_RN = "RN";
    public String name;
    public String devId;
    public String uuid;
    public String meshId;
    public String uid;
    public String productId;
    public String iconUrl;
    public String timezoneId;
    public String lon;
    public String lat;
    public String localKey;
    public String deviceCategory;
    public String pv;
    public String bv;
    public String ip;
    /**
     * Starts true for every new instance, so a record counts as fusion data unless
     * setFusionData(false) is called.
     */
    public boolean isFusionData = true;
    public String secretKey;
    public String devKey;
    public String runtimeEnv;
    /**
     * Boxed and defaulting to false; getIsShare returns whatever was last set, so it is null if
     * setIsShare(null) was called.
     */
    public Boolean isShare = false;

    public String gwType;
    public String schema;
    public String schemaExt;
    public int displayOrder;
    public int homeDisplayOrder;
    public Map<String, SchemaBean> schemaMap;
    public FusionProductBean productBean;
    /**
     * Not returned directly by getIsOnline. It is passed as the stored state into the plugin's
     * getIsOnline and getIsLocalOnline, and isCloudOnline returns it for Tuya-channel devices that
     * are not pure Tuya mesh.
     */
    public Boolean isOnline = false;
    public Boolean isLocalOnline = false;
    public Map<String, Object> skills;
    /**
     * dps 数据
     */
    public Map<String, Object> dps;
    /**
     * Filled lazily: while null, each getDpCodes call tries the device-list cache, and the cached
     * value is kept once found.
     */
    public Map<String, Object> dpCodes;
    public int ability;
    public Map<String, Object> panelConfig;
    public long attribute;
    public long baseAttribute;
    public String verSw;
    public String category;
    public String categoryCode;
    public boolean supportGroup;
    public String ui;
    /**
     * 时间戳
     */
    public long time;
    public String mac;
    public long sharedTime;
    public String fusionDevId;
    /**
     * Bit flags read by the hasConfig methods: value 1 is sigmesh, 2 is zigbee, 4 is subpieces.
     * For example 5 (binary 101) turns on sigmesh and subpieces but not zigbee.
     */
    public long protocolAttribute;
    public Map<String, Long> dpsTime;

    public boolean sub;
    public boolean virtual;
    /**
     * 是否支持自动OTA
     */
    public boolean supportAutoUpgrade;
    /**
     * 支持的OTA升级方式
     */
    public List<Integer> otaUpgradeModes;
    /**
     * RN ui生效标志
     */
    public boolean rnFind;

    public long dpMaxTime;
    public String quickOpDps;
    public String displayMsgs;
    public String displayDps;
    public int switchDp;
    public List<Integer> faultDps;
    public long i18nTime;
    public String channel;
    public String nodeId;
    public HgwBean hgwBean;
    public boolean hasHttpCommunication;
    public boolean hasLanCommunication;
    public boolean hasMqttCommunication;
    public boolean hasBleCommunication;
    public boolean hasSigmeshCommunication;
    public boolean hasTuyaMeshCommunication;
    /**
     * Compared with devId by hasWifi; when the two are equal, a non-virtual device counts as
     * having its own Wi-Fi link.
     */
    public String communicationId;
    public String parentId;
    public long devAttribute;
    public String parentDevId;
    public long errorCode;
    public List<DevUpgradeStatus> devUpgradeStatus;

    public int getAbility() {
        return ability;
    }

    /**
     * Reads from the product's FusionUiInfo, not from the appRnVersion field. Returns null when
     * productBean or its UI info is missing.
     */
    public String getAppRnVersion() {
        if (productBean == null) {
            return null;
        } else {
            FusionUiInfo fusionUiInfo = productBean.getFusionUiInfo();
            if (fusionUiInfo == null) return null;
            return fusionUiInfo.getAppRnVersion();
        }
    }

    /**
     * Returns the product's attribute. The attribute field written by setAttribute plays no part
     * here, and the result is 0 when no product bean is attached.
     */
    public long getAttribute() {
        if (productBean == null) {
            return 0;
        } else {
            return productBean.getAttribute();
        }
    }

    public long getBaseAttribute() {
        return baseAttribute;
    }

    public String getBv() {
        return bv;
    }

    public String getCadv() {
        return cadv;
    }

    public String cadv;


    public String getCategory() {
        return category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getCommunicationId() {
        return communicationId;
    }

    /**
     * Asks the device plugin whether the device with this devId is online over the given
     * communication type. Returns false when the plugin service is not registered.
     */
    public boolean getCommunicationOnline(CommunicationEnum communicationEnum) {
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin != null) {
            return iTuyaDevicePlugin.getDeviceOperate().getIsOnline(iTuyaDevicePlugin
                    .getSyteNoDeviceInstance().getDev(devId), communicationEnum);
        }
        return false;
    }

    public long getDevAttribute() {
        return devAttribute;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevKey() {
        return devKey;
    }

    public List<DevUpgradeStatus> getDevUpgradeStatus() {
        return devUpgradeStatus;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    /**
     * Builds a fresh JSON string from the product shortcut's display data points on each call.
     * Returns null when productBean or its shortcut is missing; the displayDps field is not read.
     */
    public String getDisplayDps() {
        if (productBean == null) {
            return null;
        } else {
            ShortCutBean shortcut = productBean.getShortcut();
            if (shortcut == null) return null;
            return JSON.toJSONString(shortcut.getDisplayDps());
        }
    }

    /**
     * Same path as getDisplayDps, but serializes the shortcut's display messages.
     */
    public String getDisplayMsgs() {
        if (productBean == null) {
            return null;
        } else {
            ShortCutBean shortcut = productBean.getShortcut();
            if (shortcut == null) return null;
            return JSON.toJSONString(shortcut.getDisplayMsgs());
        }
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    /**
     * The first call with dpCodes still null looks the codes up in the plugin's device-list cache
     * by devId and stores them. If the plugin or cache is absent, null is returned and the lookup
     * is tried again on the next call.
     */
    public Map<String, Object> getDpCodes() {
        if (dpCodes == null) {
            ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
            if (iTuyaDevicePlugin != null) {
                ITuyaDevListCacheManager devListCacheManager = iTuyaDevicePlugin.getDevListCacheManager();
                if (devListCacheManager != null) {
                    dpCodes = devListCacheManager.getDpCodes(devId);
                }
            }
        }
        return dpCodes;
    }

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

    public long getErrorCode() {
        return errorCode;
    }

    /**
     * Returned as the shortcut's own list, not as JSON, so callers see that list itself. Returns
     * null without a product bean or shortcut.
     */
    public List<Integer> getFaultDps() {
        if (productBean == null) {
            return null;
        } else {
            ShortCutBean shortcut = productBean.getShortcut();
            if (shortcut == null) return null;
            return shortcut.getFaultDps();
        }
    }

    public String getFusionDevId() {
        return fusionDevId;
    }

    public Map<String, Object> getFusionDps() {
        return fusionDps;
    }

    public String getGwType() {
        return gwType;
    }

    public boolean getHasTuyaMeshCommunication() {
        return hasTuyaMeshCommunication;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    /**
     * Taken from the product bean, or 0 without one; the i18nTime field set by setI18nTime is not
     * consulted.
     */
    public long getI18nTime() {
        if (productBean == null) {
            return 0;
        } else {
            return productBean.getI18nTime();
        }
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Looks the device up by devId in the plugin's device instance twice: once to check it exists,
     * once to pass it with the stored isOnline flag. Returns false when the plugin or the device
     * is missing.
     */
    public Boolean getIsLocalOnline() {
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin != null && iTuyaDevicePlugin.getSyteNoDeviceInstance().getDev(devId) != null) {
            return iTuyaDevicePlugin.getDeviceOperate().getIsLocalOnline(iTuyaDevicePlugin.getSyteNoDeviceInstance().getDev(devId), isOnline);
        }
        return false;
    }

    /**
     * Non-Tuya channels report fusionOnline as stored. For channel "tuya" the plugin combines its
     * device with the stored isOnline flag. Example: channel "jd" with fusionOnline true gives
     * true whatever isOnline holds, while channel "tuya" with the device not in the plugin gives
     * false.
     */
    public Boolean getIsOnline() {
        if (!CHANNEL_TY.equals(channel)) {
            return fusionOnline;
        } else {
            ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
            if (iTuyaDevicePlugin != null && iTuyaDevicePlugin.getSyteNoDeviceInstance().getDev(devId) != null) {
                return iTuyaDevicePlugin.getDeviceOperate().getIsOnline(iTuyaDevicePlugin.getSyteNoDeviceInstance().getDev(devId), this.isOnline);
            }
            return false;
        }
    }

    public Boolean getIsShare() {
        return isShare;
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

    public String getMac() {
        return mac;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getName() {
        return name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public List<Integer> getOtaUpgradeModes() {
        return otaUpgradeModes;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public String getParentId() {
        return parentId;
    }

    public FusionProductBean getProductBean() {
        return productBean;
    }

    public String getProductId() {
        return productId;
    }

    public long getProtocolAttribute() {
        return protocolAttribute;
    }

    public String getPv() {
        return pv;
    }

    /**
     * JSON string of the shortcut's quick-operation data points, built per call; null when
     * productBean or shortcut is missing.
     */
    public String getQuickOpDps() {
        if (productBean == null) {
            return null;
        } else {
            ShortCutBean shortcut = productBean.getShortcut();
            if (shortcut == null) return null;
            return JSON.toJSONString(shortcut.getQuickOpDps());
        }
    }

    /**
     * Reads the RN flag from the product's UI info; false when either is missing. The rnFind field
     * is not used.
     */
    public boolean getRnFind() {
        if (productBean == null) {
            return false;
        } else {
            FusionUiInfo fusionUiInfo = productBean.getFusionUiInfo();
            if (fusionUiInfo == null) return false;
            return fusionUiInfo.getRnFind();
        }
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    /**
     * Schema text comes from the product's SchemaInfo; null when the product bean or its schema
     * info is absent. getSchemaExt and getSchemaMap follow the same path.
     */
    public String getSchema() {
        if (productBean == null) {
            return null;
        } else {
            FusionProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
            if (schemaInfo != null) return schemaInfo.getSchema();
        }
        return null;
    }

    public String getSchemaExt() {
        if (productBean == null) {
            return null;
        } else {
            FusionProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
            if (schemaInfo != null) return schemaInfo.getSchemaExt();
        }
        return null;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        if (productBean == null) {
            return null;
        } else {
            FusionProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
            if (schemaInfo != null) return schemaInfo.getSchemaMap();
        }
        return null;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public long getSharedTime() {
        return sharedTime;
    }

    public Map<String, Object> getSkills() {
        return skills;
    }

    /**
     * Shortcut's switch data point, or 0 when the product bean or shortcut is absent; the switchDp
     * field is not read.
     */
    public int getSwitchDp() {
        if (productBean == null) {
            return 0;
        } else {
            ShortCutBean shortcut = productBean.getShortcut();
            if (shortcut == null) return 0;
            return shortcut.getSwitchDp();
        }
    }

    public long getTime() {
        return time;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    /**
     * The getUi, getUiConfig, getUiName, getUiPhase and getUiType getters all read the product's
     * FusionUiInfo and return null when productBean or the UI info is missing. Their setters write
     * only local fields.
     */
    public String getUi() {
        if (productBean == null) {
            return null;
        } else {
            FusionUiInfo fusionUiInfo = productBean.getFusionUiInfo();
            if (fusionUiInfo == null) return null;
            return fusionUiInfo.getUi();
        }
    }

    public Map<String, Object> getUiConfig() {
        if (productBean == null) {
            return null;
        } else {
            FusionUiInfo fusionUiInfo = productBean.getFusionUiInfo();
            if (fusionUiInfo == null) return null;
            return fusionUiInfo.getUiConfig();
        }
    }

    public String getUiName() {
        if (productBean == null) {
            return null;
        } else {
            FusionUiInfo fusionUiInfo = productBean.getFusionUiInfo();
            if (fusionUiInfo == null) return null;
            return fusionUiInfo.getName();
        }
    }

    public String getUiPhase() {
        if (productBean == null) {
            return null;
        } else {
            FusionUiInfo fusionUiInfo = productBean.getFusionUiInfo();
            if (fusionUiInfo == null) return null;
            return fusionUiInfo.getPhase();
        }
    }

    public String getUiType() {
        if (productBean == null) {
            return null;
        } else {
            FusionUiInfo fusionUiInfo = productBean.getFusionUiInfo();
            if (fusionUiInfo == null) return null;
            return fusionUiInfo.getType();
        }
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVerSw() {
        return verSw;
    }

    /*
     * 设备是否支持sigmesh配网
     */
    public boolean hasConfigSigMesh() {
        // Tests the lowest bit: any odd protocolAttribute supports sigmesh, e.g. 3 gives true and
        // 2 gives false.
        return (this.protocolAttribute & 1) > 0;
    }

    /*
     * 设备是否支持子幅配网
     */
    public boolean hasConfigSubpieces() {
        // Tests the bit worth 4: 4 or 6 give true, 3 gives false.
        return (this.protocolAttribute & 4) > 0;
    }

    /*
     * 设备是否支持zigbee配网
     */
    public boolean hasConfigZigbee() {
        // Tests the bit worth 2: 2 or 3 give true, 1 or 4 give false.
        return (this.protocolAttribute & 2) > 0;
    }

    /**
     * 是否支持Zigbee
     */
    public boolean hasZigBee() {
        return productBean != null && productBean.hasZigBee();
    }

    /**
     * A 433 sub-device has 433 support but no Wi-Fi. Virtual devices take Wi-Fi from the product
     * bean; real devices use hasWifi. Example: real device, product with 433, communicationId
     * differing from devId gives true.
     */
    public boolean is433SubDev() {
        if (isVirtual()) {
            return (productBean == null || !productBean.has433() || productBean.hasWifi()) ? false : true;
        }
        return (productBean == null || !productBean.has433() || hasWifi()) ? false : true;
    }

    /**
     * Counterpart of is433SubDev: the product needs 433 support and the Wi-Fi test must pass, with
     * the same virtual and real split.
     */
    public boolean is433Wifi() {
        if (isVirtual()) {
            return (productBean != null && productBean.has433() && productBean.hasWifi()) ? true : false;
        } else {
            return (productBean != null && productBean.has433() && hasWifi()) ? true : false;
        }
    }

    /**
     * TextUtils.equals also returns true when both ids are null, so a device with neither id set
     * counts as having Wi-Fi here.
     */
    private boolean hasWifi() {
        return TextUtils.equals(getCommunicationId(), getDevId());
    }

    /**
     * True for either the older Tuya mesh or sigmesh product types.
     */
    public boolean isBleMesh() {
        return isBlueMesh() || isSigMesh();
    }

    /**
     * Uses the product's hasBleMesh check, which is a separate product check from hasBlueMesh used
     * by isBlueMesh and isBlueMeshWifi.
     */
    public boolean isBleMeshWifi() {
        return productBean != null && productBean.hasBleMesh() && productBean.hasWifi();
    }

    public boolean isBlueMesh() {
        return productBean != null && productBean.hasBlueMesh();
    }

    public boolean isBlueMeshWifi() {
        return productBean != null && productBean.hasBlueMesh() && productBean.hasWifi();
    }

    public boolean isBluetooth() {
        return productBean != null && productBean.hasBluetooth();
    }

    /**
     * Non-Tuya channels return fusionOnline. On the Tuya channel, a Tuya mesh product without
     * hasBleMesh plus Wi-Fi asks the plugin's mesh cloud check; any other Tuya device returns the
     * stored isOnline. Returns false when that mesh case finds no plugin.
     */
    public boolean isCloudOnline() {
        if (!CHANNEL_TY.equals(channel)) {
            return fusionOnline;
        } else {
            if (this.isBlueMesh() && !this.isBleMeshWifi()) {
                ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                if (iTuyaDevicePlugin != null) {
                    return iTuyaDevicePlugin.getDeviceOperate().isTuyaMeshCloudOnline(
                            iTuyaDevicePlugin.getSyteNoDeviceInstance().getDev(devId)
                    );
                }
                return false;
            }
            return isOnline;
        }
    }

    /**
     * Encryption comes only from the attached gateway bean; false when hgwBean is null.
     */
    public boolean isEncrypt() {
        return hgwBean != null && hgwBean.isEncrypt();
    }

    public boolean isFusionData() {
        return isFusionData;
    }

    public boolean isFusionOnline() {
        return fusionOnline;
    }

    public boolean isHasBleCommunication() {
        return hasBleCommunication;
    }

    public boolean isHasHttpCommunication() {
        return hasHttpCommunication;
    }

    public boolean isHasLanCommunication() {
        return hasLanCommunication;
    }

    public boolean isHasMqttCommunication() {
        return hasMqttCommunication;
    }

    public boolean isHasSigmeshCommunication() {
        return hasSigmeshCommunication;
    }

    /**
     * Infrared product without Wi-Fi. Virtual devices check the product's Wi-Fi flag, real ones
     * check hasWifi. Example: real device where communicationId equals devId gives false.
     */
    public boolean isInfraredSubDev() {
        if (isVirtual()) {
            return (productBean == null || !productBean.hasInfrared() || productBean.hasWifi()) ? false : true;
        }
        return (productBean == null || !productBean.hasInfrared() || hasWifi()) ? false : true;
    }

    /**
     * Infrared product with Wi-Fi, using the same virtual and real split as isInfraredSubDev.
     */
    public boolean isInfraredWifi() {
        if (isVirtual()) {
            return (productBean == null || !productBean.hasInfrared() || !productBean.hasWifi()) ? false : true;
        }
        return (productBean == null || !productBean.hasInfrared() || !hasWifi()) ? false : true;
    }

    public boolean isSigMesh() {
        return productBean != null && productBean.hasSigMesh();
    }

    /**
     * Virtual devices need sigmesh and Wi-Fi on the product bean. Real devices need sigmesh on the
     * product and communicationId equal to devId.
     */
    public boolean isSigMeshWifi() {
        if (isVirtual()) {
            return (productBean == null || !productBean.hasSigMesh() || !productBean.hasWifi()) ? false : true;
        } else {
            return productBean != null
                    && productBean.hasSigMesh()
                    && hasWifi();
        }
    }

    /**
     * Uses the product's isBluetooth, while isBluetooth on this class calls the product's
     * hasBluetooth.
     */
    public boolean isSingleBle() {
        return productBean != null && productBean.isBluetooth();
    }

    public boolean isSub() {
        return sub;
    }

    public boolean isSupportAutoUpgrade() {
        return supportAutoUpgrade;
    }

    public boolean isSupportGroup() {
        return productBean != null && productBean.isSupportGroup();
    }

    public boolean isVirtual() {
        return virtual;
    }

    @Deprecated
    public boolean isWifiDevice() {
        return productBean != null && productBean.isWifi();
    }

    /**
     * ZigBee product without Wi-Fi: the product's Wi-Fi flag for virtual devices, hasWifi for real
     * ones.
     */
    public boolean isZigBeeSubDev() {
        if (isVirtual()) {
            return productBean != null && productBean.hasZigBee() && !productBean.hasWifi();
        } else {
            return productBean != null && productBean.hasZigBee() && !hasWifi();
        }
    }

    public boolean isZigBeeWifi() {
        if (isVirtual()) {
            return productBean != null && productBean.hasZigBee() && productBean.hasWifi();
        } else {
            // hasZigBee checks productBean for null again, which the preceding test already
            // covers.
            return productBean != null && hasZigBee() && hasWifi();
        }
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    @Deprecated
    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public void setBaseAttribute(long baseAttribute) {
        this.baseAttribute = baseAttribute;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public void setCadv(String cadv) {
        this.cadv = cadv;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * Copies the channel onto the current product bean so both objects report the same channel. A
     * product bean attached later gets it through setProductBean.
     */
    public void setChannel(String channel) {
        this.channel = channel;
        if (this.productBean != null) {
            this.productBean.setChannel(channel);
        }
    }

    public void setCommunicationId(String communicationId) {
        this.communicationId = communicationId;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public void setDevUpgradeStatus(List<DevUpgradeStatus> devUpgradeStatus) {
        this.devUpgradeStatus = devUpgradeStatus;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    @Deprecated
    public void setDisplayDps(String displayDps) {
        this.displayDps = displayDps;
    }

    @Deprecated
    public void setDisplayMsgs(String displayMsgs) {
        this.displayMsgs = displayMsgs;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setDpCodes(Map<String, Object> dpCodes) {
        this.dpCodes = dpCodes;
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

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    @Deprecated
    public void setFaultDps(List<Integer> faultDps) {
        this.faultDps = faultDps;
    }

    public void setFusionData(boolean fusionData) {
        isFusionData = fusionData;
    }

    public void setFusionDevId(String fusionDevId) {
        this.fusionDevId = fusionDevId;
    }

    public void setFusionDps(Map<String, Object> fusionDps) {
        this.fusionDps = fusionDps;
    }

    public void setFusionOnline(boolean fusionOnline) {
        this.fusionOnline = fusionOnline;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    public void setHasBleCommunication(boolean hasBleCommunication) {
        this.hasBleCommunication = hasBleCommunication;
    }

    public void setHasHttpCommunication(boolean hasHttpCommunication) {
        this.hasHttpCommunication = hasHttpCommunication;
    }

    public void setHasLanCommunication(boolean hasLanCommunication) {
        this.hasLanCommunication = hasLanCommunication;
    }

    public void setHasMqttCommunication(boolean hasMqttCommunication) {
        this.hasMqttCommunication = hasMqttCommunication;
    }

    public void setHasSigmeshCommunication(boolean hasSigmeshCommunication) {
        this.hasSigmeshCommunication = hasSigmeshCommunication;
    }

    public void setHasTuyaMeshCommunication(boolean hasTuyaMeshCommunication) {
        this.hasTuyaMeshCommunication = hasTuyaMeshCommunication;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    @Deprecated
    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Stores the raw state that getIsOnline, getIsLocalOnline and isCloudOnline feed into their
     * checks.
     */
    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setIsShare(Boolean share) {
        isShare = share;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    @Deprecated
    public void setLocalOnline(Boolean localOnline) {
        isLocalOnline = localOnline;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setOtaUpgradeModes(List<Integer> otaUpgradeModes) {
        this.otaUpgradeModes = otaUpgradeModes;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Pushes the current channel into the new product bean, so calling setChannel before or after
     * this method ends with the same channel on both.
     */
    public void setProductBean(FusionProductBean productBean) {
        this.productBean = productBean;
        if (productBean != null) {
            this.productBean.setChannel(this.channel);
        }
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProtocolAttribute(long protocolAttribute) {
        this.protocolAttribute = protocolAttribute;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    @Deprecated
    public void setQuickOpDps(String quickOpDps) {
        this.quickOpDps = quickOpDps;
    }

    @Deprecated
    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    @Deprecated
    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setSchemaExt(String schemaExt) {
        this.schemaExt = schemaExt;
    }

    @Deprecated
    public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
        this.schemaMap = schemaMap;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSharedTime(long sharedTime) {
        this.sharedTime = sharedTime;
    }

    public void setSkills(Map<String, Object> skills) {
        this.skills = skills;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }

    public void setSupportAutoUpgrade(boolean supportAutoUpgrade) {
        this.supportAutoUpgrade = supportAutoUpgrade;
    }

    @Deprecated
    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public void setSwitchDp(int switchDp) {
        this.switchDp = switchDp;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    @Deprecated
    public void setUi(String ui) {
        this.ui = ui;
    }

    @Deprecated
    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }

    @Deprecated
    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    @Deprecated
    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    @Deprecated
    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    /**
     * Online state used for every channel other than "tuya" by getIsOnline and isCloudOnline; it
     * defaults to false.
     */
    public boolean fusionOnline;
    public Map<String, Object> fusionDps;
    public Map<String, String> dpName;

    /**
     * Pairs a module name with an integer upgrade status. It is held in devUpgradeStatus through
     * the outer class's getter and setter.
     */
    public static class DevUpgradeStatus {
        public String module;

        public int upgradeStatus;

        public String getModule() {
            return module;
        }

        public int getUpgradeStatus() {
            return upgradeStatus;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setUpgradeStatus(int upgradeStatus) {
            this.upgradeStatus = upgradeStatus;
        }
    }
}
