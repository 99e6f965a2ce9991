package com.tuya.smart.xhzj.device.fix.bean;

/** A visit slot: its value sent to the cloud, its text, and whether the user picked it. */
public class FixVisitTimeBean {
    private String visitTime;
    private String visitTimeDesc;
    private boolean check;

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getVisitTimeDesc() {
        return visitTimeDesc;
    }

    public void setVisitTimeDesc(String visitTimeDesc) {
        this.visitTimeDesc = visitTimeDesc;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
