// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.devicecontrol.model.ResultDevice (not served by any
// registry): the device part of a JD device detail (the fields the app's cache reads).
package com.jd.smartcloudmobilesdk.devicecontrol.model;

public class ResultDevice {
    private String feed_id;
    private String access_key;
}
