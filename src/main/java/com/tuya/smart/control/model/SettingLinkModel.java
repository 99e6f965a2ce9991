/*
 * Fetches and saves the settings of one link between a main device and a sub device, optionally
 * loading the data-point names of the active device first. requestDeviceDpInfo chains into getDate
 * whatever its own outcome. The handler therefore sees SUCCESS_GET_DP_INFO, when it comes, before
 * the link info request is even sent.
 */
package com.tuya.smart.control.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.bean.DeviceDpInfoBean;
import com.tuya.smart.control.bean.LinkInfoBean;
import com.tuya.smart.control.business.LinkBusiness;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingLinkModel extends BaseModel {
    public static final int FAILURE_GET_INFO = 1;
    public static final int SUCCESS_GET_INFO = 2;
    public static final int FAILURE_SAVE_INFO = 3;
    public static final int SUCCESS_SAVE_INFO = 4;
    public static final int SUCCESS_GET_DP_INFO = 5;

    public LinkBusiness mBusiness;

    public SettingLinkModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new LinkBusiness();
    }

    public void getDate(String link, String devId) {
        // link and devId go to queryLinkInfo in that order; the parsed LinkInfoBean is the success
        // payload.
        mBusiness.queryLinkInfo(link, devId, new Business.ResultListener<LinkInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, LinkInfoBean datas, String apiName) {
                resultError(FAILURE_GET_INFO, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, LinkInfoBean datas, String apiName) {
                resultSuccess(SUCCESS_GET_INFO, datas);
            }
        });
    }

    public void requestDeviceDpInfo(final String activeDeviceId, final String linkId) {
        mBusiness.getDeviceDpInfo(activeDeviceId, new Business.ResultListener<ArrayList<DeviceDpInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceDpInfoBean> datas, String apiName) {
                // A failed name lookup is not reported; the flow simply continues to the link info
                // request.
                getDate(activeDeviceId, linkId);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceDpInfoBean> datas, String apiName) {
                if (datas != null) {
                    // Maps each data point id to its name, and a repeated id keeps the last name
                    // seen. Nothing is sent for a null list, but getDate still runs below.
                    HashMap map = new HashMap<>();
                    for (DeviceDpInfoBean bean : datas) {
                        map.put(bean.getDpId(), bean.getName());
                    }
                    resultSuccess(SUCCESS_GET_DP_INFO, map);
                }
                getDate(activeDeviceId, linkId);
            }
        });
    }

    public void save(String mainId, String subId, String data) {
        mBusiness.saveLinkInfo(mainId, subId, data, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean datas, String apiName) {
                resultError(FAILURE_SAVE_INFO, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean datas, String apiName) {
                // Success sends a bare message with no payload; the Boolean result is not
                // examined.
                mHandler.sendEmptyMessage(SUCCESS_SAVE_INFO);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding requests on the business object when the model is torn down.
        mBusiness.cancelAll();
    }
}
