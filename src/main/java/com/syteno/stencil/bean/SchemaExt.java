/*
 * Holds id and inputStyle as text and inputType as an int that is 0 until set, all public and with
 * accessors.
 */
package com.syteno.stencil.bean;

public class SchemaExt {
    public String id;
    public String inputStyle;
    public int inputType;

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

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
