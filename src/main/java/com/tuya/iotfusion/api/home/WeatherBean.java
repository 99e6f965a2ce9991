/*
 * Plain holder of weather display data. All six fields are strings, including temp, so any number
 * arrives as text and is never parsed here. Each field is public and also has a getter and setter,
 * and nothing relates one field to another.
 */
package com.tuya.iotfusion.api.home;

public class WeatherBean {
    public String condition;
    public String mark;
    /**
     * Kept as text; no unit or number format is imposed.
     */
    public String temp;
    public String city;
    public String iconUrl;
    /**
     * A separate URL string from iconUrl; this class does not link the two.
     */
    public String inIconUrl;

    /**
     * Leaves every field null until it is set.
     */
    public WeatherBean() {
    }

    public String getCondition() {
        return this.condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getTemp() {
        return this.temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getInIconUrl() {
        return this.inIconUrl;
    }

    public void setInIconUrl(String inIconUrl) {
        this.inIconUrl = inIconUrl;
    }

    public String getMark() {
        return this.mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
