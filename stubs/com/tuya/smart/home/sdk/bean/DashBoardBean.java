// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.DashBoardBean (not in the first commit): one item of a home's weather details.
package com.tuya.smart.home.sdk.bean;

import java.util.*;

public class DashBoardBean {
    private String name;
    private String value;
    private String unit;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
