/*
 * Loads the spaces of one project through SelectHouseBusiness. It reports the HouseProjectBean
 * under code 101, or the response's error code and message under 102.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.bean.HouseProjectBean;
import com.tuya.smart.family.business.SelectHouseBusiness;

public class SelectHouseModel extends BaseModel {
    public static final String TAG = "SelectHouseModel";
    public SelectHouseBusiness mBusiness;
    @Override
    public void onDestroy() {

    }

    public SelectHouseModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new SelectHouseBusiness();
    }

    public void getProjectSpaces(String projectId){
        // The houseProjectBean argument is used only on success; on failure the error code and
        // message are read from businessResponse.
        mBusiness.getProjectSpaces(projectId, new Business.ResultListener<HouseProjectBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, HouseProjectBean houseProjectBean, String s) {
                resultError(102,businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, HouseProjectBean houseProjectBean, String s) {
                resultSuccess(101,houseProjectBean);
            }
        });
    }
}
