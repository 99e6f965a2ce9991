/*
 * Describes a link group as a whole: its id, rule id, enabled flag, numeric status, owner and uid,
 * plus groupDetail, the member entries. Accessors only read or write fields, with no checks.
 */
package com.tuya.smart.control.bean;

import java.util.ArrayList;

public class XHZJDevLinkGroupsBean {

    /**
     * Null until setGroupDetail is called. The setter stores the given list itself, so edits made
     * through either reference are shared.
     */
    public ArrayList<XHZJDevLinkGroupDetailBean> groupDetail;
    public boolean enabled;
    public String multiRuleId;
    public long id;
    public int status;
    public String ownerId;
    public String uid;


    public ArrayList<XHZJDevLinkGroupDetailBean> getGroupDetail() {
        return groupDetail;
    }

    public long getId() {
        return id;
    }

    public String getMultiRuleId() {
        return multiRuleId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGroupDetail(ArrayList<XHZJDevLinkGroupDetailBean> groupDetail) {
        this.groupDetail = groupDetail;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMultiRuleId(String multiRuleId) {
        this.multiRuleId = multiRuleId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
