/*
 * Builds the session-bound group requests. Each method fills ApiParams with an API name, a version
 * and one post field. It then hands them to the Business base class, which delivers the parsed
 * result to the given listener.
 */
package com.tuya.iotfusion.sdk.device.fusion;

import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.interior.device.bean.GroupRespBean;

import java.util.ArrayList;

public class FusionGroupBusiness extends Business {

    public static final String API_QUERY_GROUP = "group.m.query.detail";
    public static final String API_QUERY_GROUP_DEVS = "group.m.dev.list";

    /**
     * Uses a numeric group id under the post key "id" and API version 1.1, and parses the result
     * as a GroupRespBean.
     */
    public void getGroupInfo(Long groupId, Business.ResultListener<GroupRespBean> callback) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.device.group.get", "1.1");
        apiParams.putPostData("id", groupId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, GroupRespBean.class, callback);
    }

    public void queryGroup(String fusionGroupId, final ResultListener<FusionGroupRespBean> listener){
        ApiParams apiParams = new ApiParams(API_QUERY_GROUP, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", fusionGroupId);
        asyncRequest(apiParams, FusionGroupRespBean.class, listener);
    }

    /**
     * The post key here is "groupId", not "id". The response is parsed as a list of strings
     * through asyncArrayList.
     */
    public void queryGroupDevList(String fusionGroupId, final ResultListener<ArrayList<String>> listener) {
        ApiParams apiParams = new ApiParams(API_QUERY_GROUP_DEVS, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", fusionGroupId);
        asyncArrayList(apiParams, String.class, listener);
    }
}
