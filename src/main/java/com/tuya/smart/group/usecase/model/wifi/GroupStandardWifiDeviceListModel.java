/*
 * Runs Wi-Fi standard group operations on the SDK and reports each outcome with a message code
 * through BaseModel's resultSuccess or resultError. Listing and creating go through one group
 * model from the group plugin. Saving devices goes through a group instance made for that group
 * id. onDestroy releases the group model.
 */
package com.tuya.smart.group.usecase.model.wifi;

import android.content.Context;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * Wi-Fi standard groups through the SDK's group model and group instances.
 */
public class GroupStandardWifiDeviceListModel extends BaseModel implements IGroupStandardWifiDeviceListModel {
    /**
     * The codes come in fail and success pairs: create 1/2, list 3/4, save 5/6.
     */
    public static final int MSG_CREATE_FAIL = 1;
    public static final int MSG_CREATE_SUCCESS = 2;
    public static final int MSG_LIST_FAIL = 3;
    public static final int MSG_LIST_SUCCESS = 4;
    public static final int MSG_SAVE_FAIL = 5;
    public static final int MSG_SAVE_SUCCESS = 6;

    private final ITuyaGroupModel mGroupModel;

    public GroupStandardWifiDeviceListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        // Made once here and used by listing and creating until onDestroy.
        mGroupModel = PluginManager.service(ITuyaGroupPlugin.class).newGroupModelInstance();
    }

    @Override
    public void queryWifiGroupDeviceList(long homeId, String productId, long groupId) {
        // The SDK call takes groupId before productId, unlike this method's own parameter order.
        mGroupModel.getGroupDeviceList(homeId, groupId, productId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
            @Override
            public void onSuccess(List<GroupDeviceBean> result) {
                // Posts the device list as given by the SDK.
                resultSuccess(MSG_LIST_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(MSG_LIST_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void createWifiGroup(long homeId, String name, String productId, List<String> devIds) {
        mGroupModel.createNewGroup(homeId, name, productId, devIds, new ITuyaResultCallback<Long>() {
            @Override
            public void onSuccess(Long groupId) {
                // Posts the id of the newly created group.
                resultSuccess(MSG_CREATE_SUCCESS, groupId);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(MSG_CREATE_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId) {
        // The given device ids are sent as the group's device list.
        TuyaHomeSdk.newGroupInstance(groupId).updateDeviceList(devIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(MSG_SAVE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // Posts the group id that was passed in, since the SDK callback carries no data.
                resultSuccess(MSG_SAVE_SUCCESS, groupId);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the shared group model is released, because the group instance used for saving is
        // not kept.
        mGroupModel.onDestroy();
    }
}
