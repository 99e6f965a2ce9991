// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.devicecontrol.model.Result (not served by any registry):
// a JD device's detail as the JD cloud answers it: the device and its data streams.
package com.jd.smartcloudmobilesdk.devicecontrol.model;

import java.util.List;
import java.util.Map;

public class Result {
    private ResultDevice device;
    private List<Map<String, Object>> streams;

    public ResultDevice getDevice() {
        return device;
    }

    private ResultProduct product;

    public ResultProduct getProduct() {
        return product;
    }
}
