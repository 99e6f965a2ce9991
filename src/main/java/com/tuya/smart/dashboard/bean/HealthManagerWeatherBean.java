/*
 * Plain data holder for weather details: condition text, temperature, humidity and wind values
 * with their units, an icon URL and several integer codes. It is annotated @Keep so code shrinking
 * leaves its name and members intact. This matters because WeatherMicrophoneModel serializes it to
 * JSON with fastjson, and the JSON keys come from the member names.
 */
package com.tuya.smart.dashboard.bean;

import androidx.annotation.Keep;

@Keep
public class HealthManagerWeatherBean {

    public int type;
    /**
     * Measured values are held as strings. Each value has its own unit string field: humidityUnit,
     * windLevelUnit and temperatureUnit.
     */
    public String humidityValue;
    public String condition;
    public int code;
    public String windLevelValue;
    public int weatherThemeCode;
    public long resource;
    public String temperatureUnit;
    public String humidityUnit;
    public String windLevelUnit;
    public String iconUrl;
    public String temperatureValue;

    /**
     * The fields are public but also have getters and setters. fastjson serializes through the
     * getters, so renaming a getter changes the JSON key written to storage.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHumidityValue() {
        return humidityValue;
    }

    public void setHumidityValue(String humidityValue) {
        this.humidityValue = humidityValue;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getWindLevelValue() {
        return windLevelValue;
    }

    public void setWindLevelValue(String windLevelValue) {
        this.windLevelValue = windLevelValue;
    }

    public int getWeatherThemeCode() {
        return weatherThemeCode;
    }

    public void setWeatherThemeCode(int weatherThemeCode) {
        this.weatherThemeCode = weatherThemeCode;
    }

    public long getResource() {
        return resource;
    }

    public void setResource(long resource) {
        this.resource = resource;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public String getHumidityUnit() {
        return humidityUnit;
    }

    public void setHumidityUnit(String humidityUnit) {
        this.humidityUnit = humidityUnit;
    }

    public String getWindLevelUnit() {
        return windLevelUnit;
    }

    public void setWindLevelUnit(String windLevelUnit) {
        this.windLevelUnit = windLevelUnit;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * WeatherMicrophoneModel fills this from WeatherBean.getTemp(), together with the condition
     * and icon URL. The other fields keep their defaults on that path.
     */
    public String getTemperatureValue() {
        return temperatureValue;
    }

    public void setTemperatureValue(String temperatureValue) {
        this.temperatureValue = temperatureValue;
    }
}
