/*
 * Loads the links that a device may choose from and saves the chosen set, turning each
 * asynchronous LinkBusiness result into a message for the handler passed in. Each message's what
 * is one of the four constants. onDestroy cancels requests still pending on the business object.
 */
package com.tuya.smart.control.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.control.business.LinkBusiness;

import java.util.ArrayList;
import java.util.List;

public class ChooseLinkModel extends BaseModel {
    public static final int FAILURE_GET_LINK_DEV = 1;
    public static final int SUCCESS_GET_LINK_DEV = 2;
    public static final int FAILURE_SAVE_LINK = 3;
    public static final int SUCCESS_SAVE_LINK = 4;
    public LinkBusiness mLinkBusiness;

    public ChooseLinkModel(Context context, SafeHandler handler) {
        super(context, handler);
        mLinkBusiness = new LinkBusiness();
    }

    public void getData(String s) {
        mLinkBusiness.queryEnableLinkList(s, new Business.ResultListener<ArrayList<DevLinkBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DevLinkBean> datas, String apiName) {
                // A failure forwards the server's error code and message together with the failure
                // constant, so the caller can show them.
                resultError(FAILURE_GET_LINK_DEV, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DevLinkBean> datas, String apiName) {
                resultSuccess(SUCCESS_GET_LINK_DEV, datas);
            }
        });
    }

    @Override
    public void onDestroy() {
        mLinkBusiness.cancelAll();
    }

    public void save(String devId, List<DevLinkBean> list) {
        mLinkBusiness.saveLink(devId, list, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean datas, String apiName) {
                resultError(FAILURE_SAVE_LINK, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean datas, String apiName) {
                // Unlike getData, success here sends a bare message with no payload; the returned
                // Boolean is not inspected.
                mHandler.sendEmptyMessage(SUCCESS_SAVE_LINK);
            }
        });
    }
}
