/*
 * Describes a product: its identifiers, category, capability and attribute bit masks, panel
 * config, shortcut, standard schema, UI info and raw schema data. The has* queries test single
 * bits of capability with a bitwise AND. isWifi and isBluetooth instead require capability to
 * equal exactly that one bit. SchemaInfo turns the schema JSON string into SchemaBean maps on
 * demand, keyed by dp id or by dp code depending on its channel, and setChannel on the outer bean
 * forwards into it.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.sdk.bean.ShortCutBean;
import com.tuya.smart.sdk.bean.StandSchema;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusionProductBean {


    public final static int PANEL_TYPE_TUYA = 0;

    public final static int PANEL_TYPE_UNIVERSAL = 1;

    public long attribute;

    public long bizAttribute;

    public int capability;

    public String category;

    public String categoryCode;

    public String fusionId;

    public String id;

    public boolean standard;

    public boolean supportGroup;

    public boolean supportSGroup;

    public long i18nTime;

    public Map<String, Object> panelConfig;

    public SchemaInfo schemaInfo;

    public ShortCutBean shortcut;

    public StandSchema sSchema;

    public FusionUiInfo fusionUiInfo;

    public String meshCategory;
    /**
     * Bit flags for capability, with the values 1, 2, 4 and 8, then 1024 through 32768; bits 4 to
     * 9 have no constant here.
     */
    public static final int CAP_WIFI = 1;//wifi
    public static final int CAP_CABLE = 1 << 1;//网线
    public static final int CAP_GPRS = 1 << 2; //2G/3G/4G
    public static final int CAP_NB_IOT = 1 << 3;//NB_IOT
    public static final int CAP_BLUETOOTH = 1 << 10;//BLE
    public static final int CAP_BLEMESH = 1 << 11; //BLE MESH
    public static final int CAP_ZIGBEE = 1 << 12;//ZIGBEE
    public static final int CAP_HONGWAI = 1 << 13;//红外线
    public static final int CAP_433 = 1 << 14;//433M
    public static final int CAP_SIGMESH = 1 << 15;//SIG MESH
    /**
     * ATTR_HONGWAI_SUB (1 << 25 = 33554432) is tested against attribute, not capability.
     * ATTRIBUTE_LOW_POWER has the same value, 4096, as CAP_ZIGBEE, so the field a bit is tested
     * against decides its meaning.
     */
    public static final int ATTRIBUTE_LOW_POWER = 1 << 12;//低功耗
    public static final int ATTR_HONGWAI_SUB = 1 << 25;//红外线子设备展示在面板列表

    public long getAttribute() {
        return attribute;
    }

    public long getBizAttribute() {
        return bizAttribute;
    }

    public int getCapability() {
        return capability;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getFusionId() {
        return fusionId;
    }

    public FusionUiInfo getFusionUiInfo() {
        return fusionUiInfo;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public String getId() {
        return id;
    }

    public String getMeshCategory() {
        return meshCategory;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public ShortCutBean getShortcut() {
        return shortcut;
    }

    public StandSchema getsSchema() {
        return sSchema;
    }

    /**
     * Each has* check masks one bit, and a result above zero means the bit is set. The highest
     * capability bit here is 1 << 15, so the sign bit never affects the test.
     */
    public boolean has433() {
        return (capability & CAP_433) > 0;
    }

    /**
     * True when either mesh bit is set, that is 2048 or 32768.
     */
    public boolean hasBleMesh() {
        return hasBlueMesh() || hasSigMesh();
    }

    public boolean hasBlueMesh() {
        return (capability & CAP_BLEMESH) > 0;
    }

    public boolean hasBluetooth() {
        return (capability & CAP_BLUETOOTH) > 0;
    }

    public boolean hasInfrared() {
        return (capability & CAP_HONGWAI) > 0;
    }

    public boolean hasSigMesh() {
        return (capability & CAP_SIGMESH) > 0;
    }

    public boolean hasWifi() {
        return (capability & CAP_WIFI) > 0;
    }

    public boolean hasZigBee() {
        return (capability & CAP_ZIGBEE) > 0;
    }

    /**
     * This is an exact match: a capability of 1025 (CAP_WIFI | CAP_BLUETOOTH) makes hasBluetooth
     * true but isBluetooth false.
     */
    public boolean isBluetooth() {
        return capability == CAP_BLUETOOTH;
    }

    /**
     * attribute is a long, so the int mask widens; with attribute 33554432 the AND is non-zero and
     * the result is true.
     */
    public boolean isInfraredSubDevDisplayInList() {
        return (attribute & ATTR_HONGWAI_SUB) > 0;
    }

    public boolean isStandard() {
        return standard;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }

    public boolean isSupportSGroup() {
        return supportSGroup;
    }

    public boolean isWifi() {
        return capability == CAP_WIFI;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public void setBizAttribute(long bizAttribute) {
        this.bizAttribute = bizAttribute;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * Has no field of its own: it forwards to schemaInfo and is ignored when schemaInfo is null,
     * so set schemaInfo first.
     */
    public void setChannel(String channel) {
        if (schemaInfo != null) {
            schemaInfo.setChannel(channel);
        }
    }

    public void setFusionId(String fusionId) {
        this.fusionId = fusionId;
    }

    public void setFusionUiInfo(FusionUiInfo fusionUiInfo) {
        this.fusionUiInfo = fusionUiInfo;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeshCategory(String meshCategory) {
        this.meshCategory = meshCategory;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    public void setShortcut(ShortCutBean shortcut) {
        this.shortcut = shortcut;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public void setSupportSGroup(boolean supportSGroup) {
        this.supportSGroup = supportSGroup;
    }

    public void setsSchema(StandSchema sSchema) {
        this.sSchema = sSchema;
    }

    /**
     * Keeps the raw schema JSON plus two maps that start empty. The build methods only add to
     * these maps and never clear them.
     */
    public static class SchemaInfo {
        /**
         * 协议渠道，为 "tuya" 时 schema 以 dpId 为 key
         */
        public String channel;
        public String schema;
        public String schemaExt;
        public Map<String, SchemaBean> schemaMap = new HashMap<>();
        public Map<String, SchemaBean> schemaCodeMap = new HashMap<>();

        private void buildCodeSchema() {
            if (!TextUtils.isEmpty(schema)) {
                // Each call reparses the whole string into new SchemaBean objects, so the beans in
                // the two maps are distinct instances even for the same dp.
                List<SchemaBean> schemaBeans = JSON.parseArray(schema, SchemaBean.class);
                for (SchemaBean schemaBean : schemaBeans) {
                    // For object-typed beans, the property string is itself JSON, and its "type"
                    // member becomes the bean's schema type.
                    if (TextUtils.equals(schemaBean.getType(), DataTypeEnum.OBJ.getType())) {
                        schemaBean.setSchemaType(JSON.parseObject(schemaBean.getProperty()).getString("type"));
                    }
                    // put overwrites by code, so a later bean with a repeated code wins; keys
                    // missing from a newer schema remain from earlier builds.
                    schemaCodeMap.put(schemaBean.getCode(), schemaBean);
                }
            }
        }

        public void buildSchema() {
            // An empty or null schema leaves schemaMap untouched, so it keeps whatever was built
            // or set before.
            if (!TextUtils.isEmpty(schema)) {
                List<SchemaBean> schemaBeans = JSON.parseArray(schema, SchemaBean.class);
                for (SchemaBean schemaBean : schemaBeans) {
                    if (TextUtils.equals(schemaBean.getType(), DataTypeEnum.OBJ.getType())) {
                        schemaBean.setSchemaType(JSON.parseObject(schemaBean.getProperty()).getString("type"));
                    }
                    // Example: a bean with id "1" and code "switch" is stored here under "1", and
                    // through buildCodeSchema under "switch" in schemaCodeMap.
                    schemaMap.put(schemaBean.getId(), schemaBean);
                }
            }
        }

        /**
         * Rebuilds schemaCodeMap on every call, then returns a new HashMap sized to it, so callers
         * can modify the result without touching this object.
         */
        public Map<String, SchemaBean> getDpCodeSchemaMap() {
            buildCodeSchema();
            Map<String, SchemaBean> map = new HashMap<>(schemaCodeMap.size());
            map.putAll(schemaCodeMap);
            return map;
        }

        public String getSchema() {
            return schema;
        }

        public String getSchemaExt() {
            return schemaExt;
        }

        /**
         * channel 为 "tuya" 时返回以 dpId 为 mapKey 的 schema，否则返回以 code 为 mapKey 的 schema
         */
        public Map<String, SchemaBean> getSchemaMap() {
            // A null channel is not "tuya", so it also takes the code-keyed path. The "tuya"
            // branch returns the field itself rather than a copy.
            if (!"tuya".equals(channel)) {
                return getDpCodeSchemaMap();
            } else {
                buildSchema();
                return schemaMap;
            }
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public void setSchemaExt(String schemaExt) {
            this.schemaExt = schemaExt;
        }

        /**
         * Replaces the map that buildSchema writes into; the next getSchemaMap call with channel
         * "tuya" adds the parsed beans on top of it.
         */
        public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }
    }
}
