// Stand-in for the cloud SDK bean com.tuya.smart.android.device.bean.SchemaBean (not in the first commit): one data point of a product schema (property is the JSON of its value rules).
package com.tuya.smart.android.device.bean;

import java.util.*;

public class SchemaBean {
    public String id;
    public String code;
    public String name;
    private String type;
    private String mode;
    public String property;
    private String schemaType;
    private String iconname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }
}
