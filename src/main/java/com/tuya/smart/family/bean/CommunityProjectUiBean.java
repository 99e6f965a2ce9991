/*
 * Flattens the community list into rows. Each bean is either a city header or a project row, told
 * apart by mItemType. A row copies the project fields it needs and also keeps a reference to the
 * full CommunityProjectBean. Every field is public with plain accessors. The item-type accessors
 * keep the m prefix, as getmItemType and setmItemType.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * One row of the community list: a city header (item type 1) or a project (item type 2).
 */
public class CommunityProjectUiBean implements Serializable {
    /**
     * A new bean defaults to the project-name row type, so a city header row must set mItemType
     * explicitly.
     */
    public int mItemType = CommunityItemType.COMMUNITY_ITEM_TYPE_PROJECT_NAME;
    /**
     * These copied fields are independent of projectBean, so setting one does not update the
     * other.
     */
    public String cityName;
    public String cityCode;
    public String provinceCode;
    public String address;
    public String projectId;
    public String companyName;
    public String projectName;
    /**
     * projectBean is stored by reference, not copied, so later changes to that object show through
     * this row. It stays null until it is set.
     */
    public CommunityProjectBean projectBean;

    public int getmItemType() {
        return mItemType;
    }

    public void setmItemType(int mItemType) {
        this.mItemType = mItemType;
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

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public CommunityProjectBean getProjectBean() {
        return projectBean;
    }

    public void setProjectBean(CommunityProjectBean projectBean) {
        this.projectBean = projectBean;
    }
}
