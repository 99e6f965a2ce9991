/*
 * Submits an application for a space in a project and floor. The answer is reported under code
 * 10003, or a failure under 10004.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.business.SelectAddFamilyBusiness;

public class SelectAddFamilyModel extends BaseModel {

    public SelectAddFamilyBusiness mBusiness;

    public SelectAddFamilyModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new SelectAddFamilyBusiness();
    }

    @Override
    public void onDestroy() {

    }

    public void addApplySpace(String projectId, String floorId, final int spaceId) {
        // On success the Boolean from the response is the payload. On failure the response's own
        // error code and message are forwarded.
        mBusiness.addApplySpace(projectId, floorId,spaceId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                resultError(10004,businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                resultSuccess(10003,aBoolean);
            }
        });
    }
}
