// Stand-in for the cloud SDK bean com.tuya.smart.sdk.bean.ProductBean (not in the first commit): a product (its data-point schema and panel settings).
package com.tuya.smart.sdk.bean;

import java.util.*;

public class ProductBean {
    private String id;
    private long attribute;
    private String meshCategory;
    private long i18nTime;
    private Map<String, Object> panelConfig;
    private ShortCutBean shortcut;
    private int capability;
    private StandSchema sSchema;
    private boolean standard;
    private long bizAttribute;
    private boolean supportSGroup;
    private String category;
    private String categoryCode;
    private SchemaInfo schemaInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public String getMeshCategory() {
        return meshCategory;
    }

    public void setMeshCategory(String meshCategory) {
        this.meshCategory = meshCategory;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public ShortCutBean getShortcut() {
        return shortcut;
    }

    public void setShortcut(ShortCutBean shortcut) {
        this.shortcut = shortcut;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public StandSchema getsSchema() {
        return sSchema;
    }

    public void setsSchema(StandSchema sSchema) {
        this.sSchema = sSchema;
    }

    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public long getBizAttribute() {
        return bizAttribute;
    }

    public void setBizAttribute(long bizAttribute) {
        this.bizAttribute = bizAttribute;
    }

    public boolean isSupportSGroup() {
        return supportSGroup;
    }

    public void setSupportSGroup(boolean supportSGroup) {
        this.supportSGroup = supportSGroup;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    public static class SchemaInfo {
        private String schema;
        private String schemaExt;
        private String channel;
        private Map<String, com.tuya.smart.android.device.bean.SchemaBean> schemaMap;

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public String getSchemaExt() {
            return schemaExt;
        }

        public void setSchemaExt(String schemaExt) {
            this.schemaExt = schemaExt;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        /** The schema's data points by id, read from the schema text when none were set (so not written out with it). */
        @com.alibaba.fastjson.annotation.JSONField(serialize = false)
        public Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchemaMap() {
            if (schemaMap == null && schema != null) {
                schemaMap = new LinkedHashMap<>();
                for (com.tuya.smart.android.device.bean.SchemaBean bean : com.alibaba.fastjson.JSON.parseArray(schema, com.tuya.smart.android.device.bean.SchemaBean.class)) {
                    schemaMap.put(bean.getId(), bean);
                }
            }
            return schemaMap;
        }

        public void setSchemaMap(Map<String, com.tuya.smart.android.device.bean.SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }
    }

    /** Infrared sub-devices of this product show in the device list unless the user hides them. */
    public boolean isInfraredSubDevDisplayInList() {
        return true;
    }

    private UiInfo uiInfo;

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    /** The product talks Wi-Fi (capability bit 1). */
    public boolean hasWifi() {
        return (capability & 1) != 0;
    }
}
