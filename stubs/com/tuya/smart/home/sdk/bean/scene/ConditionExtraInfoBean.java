// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean (not in the first commit): extra data of a scene condition.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.*;

public class ConditionExtraInfoBean {
    private String tempUnit;
    private String cityName;
    private String delayTime;
    private String percent;
    private String timeZoneId;
    private String convertTimeZone;
    private Map<String, Object> calType;

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getConvertTimeZone() {
        return convertTimeZone;
    }

    public void setConvertTimeZone(String convertTimeZone) {
        this.convertTimeZone = convertTimeZone;
    }

    public Map<String, Object> getCalType() {
        return calType;
    }

    public void setCalType(Map<String, Object> calType) {
        this.calType = calType;
    }
}
