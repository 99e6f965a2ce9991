/*
 * Fetches the dashboard's device-details list and the unit options for a field. Each result goes
 * to the BaseModel result methods under its own success or failure code. On success the device
 * list is passed on as the raw response string and is also saved to KeyValueCache under
 * DASHBOARD_CACHE. Unit results are passed on as the parsed bean and are not cached.
 */
package com.tuya.smart.dashboard.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.business.DashBoardBusiness;
import com.tuya.smart.dashboard.constant.Constant;

import java.util.ArrayList;

import unnamed.KeyValueCache;

public class GetDeviceDetailsModel extends BaseModel implements IGetDeviceDetailsModel {

    public DashBoardBusiness mBusiness = new DashBoardBusiness();

    public GetDeviceDetailsModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * These are the codes passed to resultSuccess and resultError: 101 and 201 for the device
     * list, 301 and 302 for units.
     */
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_SUC = 101;
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_FAIL = 201;
    public static final int WHAT_GET_UNIT_LIST_SUC = 301;
    public static final int WHAT_GET_UNIT_LIST_FAIL = 302;

    /**
     * 获取设备详情列表数据
     *
     * @param gid
     * @param limit
     * @param options
     */
    @Override
    public void getDeviceDetails(long gid, int limit, JSONObject options) {
        mBusiness.getDeviceDetails(gid, limit, options, new Business.ResultListener<ArrayList<DashBoardBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DashBoardBean> beans, String s) {
                resultError(WHAT_GET_DEVICE_DETAILS_LIST_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DashBoardBean> beans, String s) {
                // The raw result string is sent rather than the parsed beans, so the receiver does
                // its own parsing. The cache write comes after the handler is notified. A failure
                // never touches the cache, so an earlier cached list stays in place.
                resultSuccess(WHAT_GET_DEVICE_DETAILS_LIST_SUC, bizResponse.getResult());
                KeyValueCache.putString(Constant.DASHBOARD_CACHE, bizResponse.getResult());
            }
        });
    }

    /**
     * 获取接口的单位。
     *
     * @param unit
     */
    @Override
    public void getUnit(String unit) {
        mBusiness.getUnitList(unit, new Business.ResultListener<UnitBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UnitBean unitBean, String s) {
                resultError(WHAT_GET_UNIT_LIST_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UnitBean unitBean, String s) {
                // Unlike the device list, the parsed UnitBean is passed on directly and nothing is
                // cached.
                resultSuccess(WHAT_GET_UNIT_LIST_SUC, unitBean);
            }
        });
    }

    /**
     * Tears down the DashBoardBusiness instance this model owns.
     */
    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
