/*
 * Serializable record of one community project. It holds the ids and names of the project and its
 * company, a street address, and the province and city, each as a name plus a code. It has no
 * behaviour beyond direct field access. Because it is Serializable it can be put into a Bundle or
 * an Intent as an extra.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A community project (estate) a user can apply to join a house in.
 */
public class CommunityProjectBean implements Serializable {
    /**
     * projectId is a String, not a number, so compare it with equals rather than ==.
     */
    public String projectId;
    public String projectName;
    public String companyName;
    /**
     * address is one free-text string and is not split into parts.
     */
    public String address;
    /**
     * province is the display name and provinceCode its code; the city is kept the same way, as
     * cityName and cityCode.
     */
    public String province;
    public String provinceCode;
    public String cityName;
    public String cityCode;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
