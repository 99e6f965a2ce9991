/*
 * Fetches a product's device guide from the cloud, posting the product id under the key pid, and
 * delivers the reply to the listener parsed as a String.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class DevPanelMoreBusiness extends Business {

    // 获取设备使用指南
    public void getDeviceGuide(String productId, ResultListener<String> resultListener){
        TuyaApiParams apiParams = new ZhApiParams(
                "coli.aiot.product.device.guide", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("pid", productId);
        asyncRequest(apiParams,String.class,resultListener);
    }
}
