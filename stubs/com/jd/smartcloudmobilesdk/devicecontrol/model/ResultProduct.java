// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.devicecontrol.model.ResultProduct (not served by any
// registry): the product part of a JD device detail (the fields the app's device page bridge reads).
package com.jd.smartcloudmobilesdk.devicecontrol.model;

public class ResultProduct {
    private String product_id;
    private String product_uuid;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_uuid() {
        return product_uuid;
    }
}
