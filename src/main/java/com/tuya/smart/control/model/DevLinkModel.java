/*
 * Keeps a local copy of the devices already linked to one device, filling it from the cloud and
 * shrinking it as links are removed. removeData and getLinkedNum both read mLinkedList, which only
 * a successful getData fills, so getData has to succeed first for them to mean anything.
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

public class DevLinkModel extends BaseModel {
    public static final int FAILURE_GET_LINK = 1;
    public static final int SUCCESS_GET_LINK = 2;
    public static final int FAILURE_REMOVE_LINK = 3;
    public static final int SUCCESS_REMOVE_LINK = 4;
    public LinkBusiness mLinkBusiness;
    public List<DevLinkBean> mLinkedList = new ArrayList<>();

    public DevLinkModel(Context context, SafeHandler handler) {
        super(context, handler);
        mLinkBusiness = new LinkBusiness();

    }

    public void getData(String s) {
        mLinkBusiness.queryLinkedList(s, new Business.ResultListener<ArrayList<DevLinkBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DevLinkBean> datas, String apiName) {
                resultError(FAILURE_GET_LINK, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DevLinkBean> datas, String apiName) {
                // A null list is ignored entirely: the cached list keeps its old contents and no
                // message is sent.
                if (datas != null) {
                    mLinkedList.clear();
                    mLinkedList.addAll(datas);
                    resultSuccess(SUCCESS_GET_LINK, datas);
                }
            }
        });
    }

    public int getLinkedNum() {
        return mLinkedList.size();
    }


    @Override
    public void onDestroy() {
        mLinkBusiness.cancelAll();
    }

    public void removeData(int curPos, String devId) {
        // curPos must lie within the cached list, otherwise get throws before any request is made.
        DevLinkBean remoteBean = mLinkedList.get(curPos);
        if (remoteBean != null) {
            // Computed before the request so the callback knows whether the removed link belongs
            // to the device itself; devId must not be null. Example: with list [A, B] and devId A,
            // removing position 0 clears the whole list, while removing position 1 leaves [A].
            final boolean isClear = devId.equals(remoteBean.getDevId());
            mLinkBusiness.deleteLink(remoteBean.getDevId(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean datas, String apiName) {
                    resultError(FAILURE_REMOVE_LINK, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean datas, String apiName) {
                    if (isClear) {
                        mLinkedList.clear();
                    } else if (mLinkedList != null) {
                        mLinkedList.remove(remoteBean);
                    }
                    // Reports the list as it stands after the removal, for the caller to
                    // redisplay.
                    resultSuccess(SUCCESS_REMOVE_LINK, mLinkedList);
                }
            });
        }
    }
}
