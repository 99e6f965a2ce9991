// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice (not served by any
// registry): the device part of a JD device detail (the fields the app's cache reads).
package com.jd.smartcloudmobilesdk.devicecontrol.model;

public class ResultDevice {
    private String feed_id;
    private String access_key;

    private String device_name;
    private int main_sub_type;
    private String status;
    private java.util.List<Result> sub_devices;

    public String getFeed_id() {
        return feed_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public int getMain_sub_type() {
        return main_sub_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public java.util.List<Result> getSub_devices() {
        return sub_devices;
    }
}
