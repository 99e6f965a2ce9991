/*
 * Sends two cloud requests, each built as a TuyaApiParams from an API name and version "1.0" and
 * marked as needing the user's session. Each is sent with asyncArrayList, given the bean class to
 * build the listener's ArrayList from, so the result arrives later through the listener and the
 * methods return at once.
 */
package com.tuya.smart.camera.base.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.camera.base.bean.CloudUrlBean;
import com.tuya.smart.camera.base.bean.ProductConfigBean;

import java.util.ArrayList;

/**
 * The camera pages' cloud requests: the web services' domains and the camera products' configuration.
 */
public class HBusiness extends Business {

    public void getCloudStorageUrl(ResultListener<ArrayList<CloudUrlBean>> listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.app.h5.domain.list", "1.0");
        params.setSessionRequire(true);
        asyncArrayList(params, CloudUrlBean.class, listener);
    }

    public void getProductConfig(String productIds, ResultListener<ArrayList<ProductConfigBean>> listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.ipc.product.config.list", "1.0");
        params.setSessionRequire(true);
        // All product ids go in as one string under "productIds"; nothing here splits or joins
        // them, so the caller formats several ids into it.
        params.putPostData("productIds", productIds);
        asyncArrayList(params, ProductConfigBean.class, listener);
    }
}
