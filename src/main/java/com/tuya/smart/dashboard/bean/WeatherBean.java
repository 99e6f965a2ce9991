/*
 * A plain holder for the outdoor weather. The details page shows the condition and temp strings
 * separated by a space, e.g. "Sunny 25°C".
 */
package com.tuya.smart.dashboard.bean;

/** The outdoor weather at the home's location. */
public class WeatherBean {
    private String condition;
    private String temp;
    private String iconUrl;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
