/*
 * Sends a new dashboard order to the server and reports the outcome through the BaseModel result
 * methods. sortDeviceInfo collects each bean's id in list order, converts the list to a fastjson
 * JSONArray and posts it. On success the same beans are passed back as a JSON string. On failure
 * the server's error code and message are passed on.
 */
package com.tuya.smart.dashboard.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.business.DashBoardBusiness;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoSortModel extends BaseModel implements IDeviceInfoSortModel {

    public DashBoardBusiness mBusiness = new DashBoardBusiness();

    public DeviceInfoSortModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Tears down the DashBoardBusiness instance that this model creates and owns.
     */
    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

    public static final int WHAT_GET_DEVICE_DETAILS_LIST_SUC = 1;
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_FAIL = 2;

    /**
     * 排序
     *
     * @param beans
     */
    @Override
    public void sortDeviceInfo(ArrayList<DashBoardBean> beans) {

        List ids = new ArrayList();
        for (DashBoardBean bean : beans) {
            ids.add(bean.getId());
        }

        // Serializing to a string and parsing it back turns the plain list into the JSONArray that
        // the business call takes. An empty bean list posts an empty array.
        JSONArray jsonArray = JSON.parseArray(JSON.toJSONString(ids));
        mBusiness.sortDeviceInfo(jsonArray, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object o, String s) {
                resultError(1501, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object o, String s) {
                // Success reports the caller's own beans serialized to JSON, not the server
                // response. The order reported is the order that was sent.
                resultSuccess(1500, JSON.toJSONString(beans));
            }
        });
    }
}
