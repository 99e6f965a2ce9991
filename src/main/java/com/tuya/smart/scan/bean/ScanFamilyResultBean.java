/*
 * Data holder for the replies to the version 2.0 and 3.0 divert requests in ScanBusiness: a
 * channel, a message and two home identifiers, each a public field with a plain getter and setter.
 */
package com.tuya.smart.scan.bean;

public class ScanFamilyResultBean {

    public String channel;
    public String homeId;
    public String msg;
    public String thirdHomeId;

    public String getChannel() {
        return channel;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getMsg() {
        return msg;
    }

    public String getThirdHomeId() {
        return thirdHomeId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setThirdHomeId(String thirdHomeId) {
        this.thirdHomeId = thirdHomeId;
    }
}
