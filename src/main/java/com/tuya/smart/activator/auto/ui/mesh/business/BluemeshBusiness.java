/*
 * Sends a session-bound request for one product's scheme details and passes the parsed
 * ProductInfoBean to the listener.
 */
package com.tuya.smart.activator.auto.ui.mesh.business;

import android.text.TextUtils;

import com.tuya.smart.activator.ui.kit.bean.ProductInfoBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

public class BluemeshBusiness extends Business {
    public void getProductInfo(String str, String uuid, String mac, ResultListener<ProductInfoBean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.aiot.product.scheme.simple.detail", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", str);
        // Only one device identifier is sent with a value: a non-empty mac is sent and uuid is
        // blanked, otherwise uuid is sent and mac is blanked.
        if (!TextUtils.isEmpty(mac)) {
            apiParams.putPostData("uuid", "");
            apiParams.putPostData("mac", mac);
        } else {
            apiParams.putPostData("uuid", uuid);
            apiParams.putPostData("mac", "");
        }
        asyncRequest(apiParams, ProductInfoBean.class, resultListener);
    }
}
