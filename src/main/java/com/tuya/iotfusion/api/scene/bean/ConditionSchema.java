/*
 * Holds the schema of one condition data point as plain serializable fields, with matching getters
 * and setters and no logic. The condition beans built from FusionConditionRespBean read its
 * dpCode, dpId and name, and parse its property text as JSON.
 */
package com.tuya.iotfusion.api.scene.bean;

import java.io.Serializable;

public class ConditionSchema implements Serializable {
    public String dpCode;
    public String dpId;
    public String iconname;
    public String mode;
    public String name;
    public Boolean passive;
    /**
     * JSON text of the value schema; the other beans read its "type" key and map the text onto
     * ValueSchemaBean or the SDK property classes.
     */
    public String property;
    public String type;
    /**
     * Starts as an empty string, while every other reference field starts null.
     */
    public String schemaType = "";

    public String getDpCode() {
        return dpCode;
    }

    public String getDpId() {
        return dpId;
    }

    public String getIconname() {
        return iconname;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public Boolean getPassive() {
        return passive;
    }

    public String getProperty() {
        return property;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public String getType() {
        return type;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassive(Boolean passive) {
        this.passive = passive;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
