/*
 * Holds one repair order as plain data; each field has a getter and setter pair with no checks, so
 * unset fields keep Java's own zero or null.
 */
package com.tuya.smart.xhzj.device.fix.bean;

import java.util.List;

/** One repair order in the list: its number, device, state (0 closed, 1 submitted, 2 handling, 3 done, 4 rated), visit times and when it was made. */
public class FixDeviceListBean {
    private long applyNo;
    private String devName;
    /**
     * The state code and its text are separate fields, and neither setter keeps formStateDesc in
     * step with formState.
     */
    private int formState;
    private String formStateDesc;
    private long gmtCreate;
    /**
     * Null until set; the getter returns this same list object, so changes to it change the order.
     */
    private List<FixVisitTimeBean> visitsTimes;

    public long getApplyNo() {
        return applyNo;
    }

    public void setApplyNo(long applyNo) {
        this.applyNo = applyNo;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public int getFormState() {
        return formState;
    }

    public void setFormState(int formState) {
        this.formState = formState;
    }

    public String getFormStateDesc() {
        return formStateDesc;
    }

    public void setFormStateDesc(String formStateDesc) {
        this.formStateDesc = formStateDesc;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public List<FixVisitTimeBean> getVisitsTimes() {
        return visitsTimes;
    }

    public void setVisitsTimes(List<FixVisitTimeBean> visitsTimes) {
        this.visitsTimes = visitsTimes;
    }
}
