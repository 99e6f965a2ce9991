package com.syteno.stencil.bean;

/**
 * An item of a web panel's right-hand top-bar menu: its text and the action the page is told.
 */
public class GWDetailMenuBean {
    public String text;
    public String action;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
