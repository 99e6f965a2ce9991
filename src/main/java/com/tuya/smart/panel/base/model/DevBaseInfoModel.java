/*
 * At construction, records whether the user administers the current home. getIconListData fetches
 * product images for a type through IconChooseBusiness and reports back through resultSuccess or
 * resultError with the icon codes below. onDestroy drops the context and releases the business
 * object.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.usecase.panelmore.bean.ProductImageBean;
import com.tuya.smart.panel.usecase.panelmore.business.IconChooseBusiness;

import java.util.ArrayList;

public class DevBaseInfoModel extends BaseModel {

    /**
     * Message codes that let receivers tell icon-list success from failure.
     */
    public static final int SUCCESS_GET_ICONS = 2;
    public static final int FAILURE_GET_ICONS = 1;

    public IconChooseBusiness iconChooseBusiness;

    /**
     * Static, so every instance shares it; each construction overwrites it only when a home bean
     * is found, and otherwise the last value, initially false, stays.
     */
    public static boolean isAdmin = false;

    public DevBaseInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
        getHomeBaseInfo();
        iconChooseBusiness = new IconChooseBusiness();
    }

    private void getHomeBaseInfo() {
        // Stays 0 when the family service cannot be found, and that id is still looked up.
        long homeId = 0L;
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
        }
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (homeBean != null) {
            isAdmin = homeBean.isAdmin();
        }
    }

    public  boolean  getIsAdmin(){
        return isAdmin;
    }


    public void getIconListData(String type) {
        Business.ResultListener<ArrayList<ProductImageBean>> mBusinessListener = new Business.ResultListener<ArrayList<ProductImageBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductImageBean> productIconList, String apiName) {
                // Forwards the error code and message; the returned list is ignored.
                resultError(FAILURE_GET_ICONS, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductImageBean> productIconList, String apiName) {
                resultSuccess(SUCCESS_GET_ICONS, productIconList);
            }
        };
        iconChooseBusiness.getIconListData(type, mBusinessListener);
    }

    @Override
    public void onDestroy() {
        mContext = null;
        iconChooseBusiness.onDestroy();
    }

}
