/*
 * Holds product data as returned in a response: id, category, whether it can be grouped, UI info,
 * and schema info. The schema info uses the same SchemaInfo type as FusionProductBean, so
 * getSchemaMap and its channel-based keying apply unchanged.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.iotfusion.api.device.FusionUiInfo;

public class FusionProductResBean {

    /**
     * Same values, 0 and 1, as FusionProductBean's PANEL_TYPE constants.
     */
    public final static int PANEL_TYPE_TUYA = 0;

    public final static int PANEL_TYPE_UNIVERSAL = 1;

    public String category;

    public String id;

    public boolean canGroup;

    public FusionProductBean.SchemaInfo schemaInfo;

    public FusionUiInfo uiInfo;

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public FusionProductBean.SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public FusionUiInfo getUiInfo() {
        return uiInfo;
    }

    public boolean isCanGroup() {
        return canGroup;
    }

    public void setCanGroup(boolean canGroup) {
        this.canGroup = canGroup;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSchemaInfo(FusionProductBean.SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    public void setUiInfo(FusionUiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

}
