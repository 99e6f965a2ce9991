/*
 * Asks the cloud API for the list of CategoryLevelThirdBean items under a gateway's product id, as
 * a session-bound call. The parsed list is delivered to the listener asynchronously.
 */
package com.tuya.smart.activator.auto.ui.sub;

import android.text.TextUtils;

import com.ralranor.zhcommon.bean.ZhApiParams;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/** The products that can join a gateway, by the gateway's product id. */
public class ConfigBusiness extends Business {

    public void requestCategoryLevel1ByGwPid(String gatewayPid, final ResultListener<ArrayList<CategoryLevelThirdBean>> resultListener) {
        ZhApiParams apiParams = new ZhApiParams("tuya.m.category.scheme.third.list", "1.1");
        apiParams.setSessionRequire(true);
        // With a null or empty gatewayPid, the gatewayPid parameter is left out and the request is
        // still sent.
        if (!TextUtils.isEmpty(gatewayPid)) {
            apiParams.putPostData("gatewayPid", gatewayPid);
        }
        // The call returns at once. The listener hears the parsed list or the error later.
        asyncArrayList(apiParams, CategoryLevelThirdBean.class, resultListener);
    }
}
