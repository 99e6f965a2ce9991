/*
 * Plain holder for one condition point's description, filled through its setters and read through
 * its getters, with no checks on the values.
 */
package com.syteno.stencil.bean;

import java.util.List;

/** One data point a device offers as a condition: id, name, value type and the operators it takes. */
public class ConditionActionRespBean {
    private long id;
    private String name;
    private String type;
    private String dpCode;
    /**
     * Null until set, so code must check it before iterating over the operators.
     */
    private List<String> operators;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }
}
