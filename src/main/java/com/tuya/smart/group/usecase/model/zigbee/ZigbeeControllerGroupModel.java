/*
 * Sends the zigbee controller group requests to the cloud through one shared Business and hands
 * each answer to resultSuccess or resultError with the matching message code. The list query and
 * the save carry the home as gid. Add and delete share one private helper that sends only the
 * gateway's meshId, the group localId and the device ids. Every request needs a session, and
 * onDestroy tears down the shared Business.
 */
package com.tuya.smart.group.usecase.model.zigbee;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The zigbee controller group through the cloud: the gateway adds or deletes the devices in its
 * local group and reports per device whether it worked.
 */
public class ZigbeeControllerGroupModel extends BaseModel implements IZigbeeControllerGroupModel {
    /**
     * These are the codes the handler sees, paired as in the interface: list 6/1, add 2/5, delete
     * 4/3, save 8/7, so a handler must switch on exactly these numbers.
     */
    public static final int MSG_LIST_FAIL = 1;
    public static final int MSG_ADD_RESULT = 2;
    public static final int MSG_DEL_FAIL = 3;
    public static final int MSG_DEL_RESULT = 4;
    public static final int MSG_ADD_FAIL = 5;
    public static final int MSG_LIST_SUCCESS = 6;
    public static final int MSG_SAVE_FAIL = 7;
    public static final int MSG_SAVE_SUCCESS = 8;

    /**
     * All requests of this model go through this one instance, so onDestroy ends them together.
     */
    private final Business mBusiness = new Business();

    public ZigbeeControllerGroupModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void queryZigbeeDeviceListToAddGroup(long homeId, String devId, String meshId, String categoryCode) {
        // The controller's devId, meshId and categoryCode go in the post body. The answer is
        // parsed as an array of GroupDeviceRespBean and passed whole as the MSG_LIST_SUCCESS
        // object.
        TuyaApiParams params = new ApiParams("tuya.m.device.zigbee.controller.group.list", "1.0");
        params.setSessionRequire(true);
        params.setGid(homeId);
        params.putPostData("devId", devId);
        params.putPostData("meshId", meshId);
        params.putPostData("categoryCode", categoryCode);
        mBusiness.asyncArrayList(params, GroupDeviceRespBean.class, new Business.ResultListener<ArrayList<GroupDeviceRespBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<GroupDeviceRespBean> list, String apiName) {
                // On failure only the response's error code and message reach the handler; the
                // list argument is dropped.
                resultError(MSG_LIST_FAIL, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<GroupDeviceRespBean> list, String apiName) {
                resultSuccess(MSG_LIST_SUCCESS, list);
            }
        });
    }

    @Override
    public void addGateWayZigbeeGroup(String meshId, String localId, List<String> devIds) {
        gateway("tuya.m.device.zigbee.controller.group.add", meshId, localId, devIds, MSG_ADD_RESULT, MSG_ADD_FAIL);
    }

    @Override
    public void delGateWayZigbeeGroup(String meshId, String localId, List<String> devIds) {
        gateway("tuya.m.device.zigbee.controller.group.del", meshId, localId, devIds, MSG_DEL_RESULT, MSG_DEL_FAIL);
    }

    /**
     * Add and delete differ only in the API name and the two codes passed in, and neither sets a
     * gid. devIds is sent as one JSON array string, so the list d1, d2 becomes the text
     * ["d1","d2"].
     */
    private void gateway(String api, String meshId, String localId, List<String> devIds, final int result, final int fail) {
        TuyaApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        params.putPostData("localId", localId);
        params.putPostData("devIds", JSON.toJSONString(devIds));
        mBusiness.asyncRequest(params, ZigbeeGroupCreateResultBean.class, new Business.ResultListener<ZigbeeGroupCreateResultBean>() {
            @Override
            public void onFailure(BusinessResponse response, ZigbeeGroupCreateResultBean bean, String apiName) {
                resultError(fail, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ZigbeeGroupCreateResultBean bean, String apiName) {
                // The whole ZigbeeGroupCreateResultBean goes out under the caller's result code,
                // either MSG_ADD_RESULT or MSG_DEL_RESULT.
                resultSuccess(result, bean);
            }
        });
    }

    @Override
    public void saveZigbeeDeviceListToGroup(long homeId, String devId, List<String> devIds, String categoryCode) {
        // Saves the member list under the controller's devId, again with devIds as a JSON array
        // string.
        TuyaApiParams params = new ApiParams("tuya.m.device.zigbee.controller.group.save", "1.0");
        params.setSessionRequire(true);
        params.setGid(homeId);
        params.putPostData("devId", devId);
        params.putPostData("devIds", JSON.toJSONString(devIds));
        params.putPostData("categoryCode", categoryCode);
        mBusiness.asyncRequestBoolean(params, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                resultError(MSG_SAVE_FAIL, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
                // The cloud's Boolean is passed on as is, so a call that succeeds but answers
                // false still arrives as MSG_SAVE_SUCCESS.
                resultSuccess(MSG_SAVE_SUCCESS, ok);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
