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

    public String geotitle;
    public int dpScale;
    public int maxSeconds;
    public String members;
    public String windSpeedUnit;
    public String originTempUnit;
    public int radius;
    public long timeWindow;
    public String center;
    public java.util.Map<String, Object> percent1;

    public String getGeotitle() {
        return geotitle;
    }

    public void setGeotitle(String geotitle) {
        this.geotitle = geotitle;
    }

    public int getDpScale() {
        return dpScale;
    }

    public void setDpScale(int dpScale) {
        this.dpScale = dpScale;
    }

    public int getMaxSeconds() {
        return maxSeconds;
    }

    public void setMaxSeconds(int maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getWindSpeedUnit() {
        return windSpeedUnit;
    }

    public void setWindSpeedUnit(String windSpeedUnit) {
        this.windSpeedUnit = windSpeedUnit;
    }

    public String getOriginTempUnit() {
        return originTempUnit;
    }

    public void setOriginTempUnit(String originTempUnit) {
        this.originTempUnit = originTempUnit;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public long getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(long timeWindow) {
        this.timeWindow = timeWindow;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public java.util.Map<String, Object> getPercent1() {
        return percent1;
    }

    public void setPercent1(java.util.Map<String, Object> percent1) {
        this.percent1 = percent1;
    }
}
