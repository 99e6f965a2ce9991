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
    public String center;
    public String dpScale;
    public String geotitle;
    public String maxSeconds;
    public String members;
    public String originTempUnit;
    public String percent1;
    public String radius;
    public String timeWindow;
    public String windSpeedUnit;

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getDpScale() {
        return dpScale;
    }

    public void setDpScale(String dpScale) {
        this.dpScale = dpScale;
    }

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public String getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(String maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getOriginTempUnit() {
        return originTempUnit;
    }

    public void setOriginTempUnit(String originTempUnit) {
        this.originTempUnit = originTempUnit;
    }

    public String getPercent1() {
        return percent1;
    }

    public void setPercent1(String percent1) {
        this.percent1 = percent1;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(String timeWindow) {
        this.timeWindow = timeWindow;
    }

    public String getWindSpeedUnit() {
        return windSpeedUnit;
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
    }
}
