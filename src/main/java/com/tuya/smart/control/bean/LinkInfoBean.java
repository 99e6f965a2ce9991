package com.tuya.smart.control.bean;

/**
 * The switch data points of a link: the main device's dp ids and the linked device's dp ids
 * (comma-separated), and the map of linked dp id to main dp id (JSON).
 */
public class LinkInfoBean {
    public String dpIds;
    public String subDpIds;
    public String dpIdMap;

    public String getDpIds() { return dpIds; }
    public void setDpIds(String dpIds) { this.dpIds = dpIds; }
    public String getSubDpIds() { return subDpIds; }
    public void setSubDpIds(String subDpIds) { this.subDpIds = subDpIds; }
    public String getDpIdMap() { return dpIdMap; }
    public void setDpIdMap(String dpIdMap) { this.dpIdMap = dpIdMap; }
}
