/*
 * Pairs a device id with a design object id; devicesBindDesignModel posts a list of these under
 * the key deviceModeRefList.
 */
package com.tuya.smart.activator.bind.success.bean;

public class BindModelBean {

    public String designObjId;
    public String devId;

    public String getDesignObjId() {
        return designObjId;
    }

    public void setDesignObjId(String designObjId) {
        this.designObjId = designObjId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
