/*
 * A plain holder for a reading's unit choice: the field it applies to, the unit chosen and the
 * list offered. The details page's showUnitSelect receives it but does nothing with it.
 */
package com.tuya.smart.dashboard.bean;

import java.util.List;

/** The units a reading can be shown in, and the one chosen. */
public class UnitBean {
    private String fieldName;
    private String selected;
    private List<String> units;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public List<String> getUnits() {
        return units;
    }

    public void setUnits(List<String> units) {
        this.units = units;
    }
}
