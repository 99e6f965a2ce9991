/*
 * Plain holder for a product: its string id and the FusionUiInfo describing its UI, kept in public
 * fields that also have getters and setters.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.bean;

import com.tuya.iotfusion.api.device.FusionUiInfo;

public class SimpleProductBean {

    /*产品id*/
    public String       id ;

    /*产品ui信息*/
    public FusionUiInfo uiInfo;

    public String getId() {
        return id;
    }

    public FusionUiInfo getUiInfo() {
        return uiInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUiInfo(FusionUiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }
}
