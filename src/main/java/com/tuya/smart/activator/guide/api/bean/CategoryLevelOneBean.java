/*
 * Plain holder for one level-1 category, filled through setters and read through getters, with no
 * logic between them.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.util.List;

/**
 * A level-1 device category (tab of the add-device page).
 */
public class CategoryLevelOneBean {
    private String level1Code;
    private String name;
    /**
     * type is a primitive int, so an unset category reads 0, while level1Code, name and icon read
     * null.
     */
    private int type;
    private String icon;

    public String getLevel1Code() {
        return level1Code;
    }

    public void setLevel1Code(String level1Code) {
        this.level1Code = level1Code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
