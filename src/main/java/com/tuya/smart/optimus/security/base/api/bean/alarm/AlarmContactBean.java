package com.tuya.smart.optimus.security.base.api.bean.alarm;

/**
 * An emergency contact as the alarm page calls it: the name to show and the number.
 */
public class AlarmContactBean {
    private String name;
    private String phone;
    private String areaCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

}
