/*
 * Holds a group id, a rule id and a list of XHZJGroupDetail members, each naming a device and one
 * of its data points. Accessors only read or write fields.
 */
package com.tuya.smart.control.bean;

import java.util.ArrayList;

public class XHZJDevSwitchSaveBean {

    /**
     * id starts at 0 and multiRuleId starts non-null, while groupDetail stays null until set, so
     * code reading the list must handle null.
     */
    public long id = 0L;
    public String multiRuleId = "";

    public ArrayList<XHZJGroupDetail> groupDetail;

    public ArrayList<XHZJGroupDetail> getGroupDetail() {
        return groupDetail;
    }

    public long getId() {
        return id;
    }

    public String getMultiRuleId() {
        return multiRuleId;
    }

    public void setGroupDetail(ArrayList<XHZJGroupDetail> groupDetail) {
        this.groupDetail = groupDetail;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMultiRuleId(String multiRuleId) {
        this.multiRuleId = multiRuleId;
    }

    /**
     * Member entry with the same device and data point fields as XHZJDevLinkGroupDetailBean, but
     * without showEmpty, multiControlId or iconUrl, and not Serializable.
     */
    public static class XHZJGroupDetail {

        public String devId;
        public String dpCode;
        public String dpName;
        public String devName;


        public String getDevId() {
            return devId;
        }

        public String getDevName() {
            return devName;
        }

        public String getDpCode() {
            return dpCode;
        }

        public String getDpName() {
            return dpName;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public void setDpCode(String dpCode) {
            this.dpCode = dpCode;
        }

        public void setDpName(String dpName) {
            this.dpName = dpName;
        }
    }
}
