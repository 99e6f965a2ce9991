package com.syteno.stencil.bean;

/**
 * How a data point is entered in the app: its id, input style and input type.
 */
public class SchemaExt {
    public String id;
    public String inputStyle;
    public String inputType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(String inputStyle) {
        this.inputStyle = inputStyle;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }
}
