/*
 * Fetches the lists a community picker needs: projects, states or provinces, and the cities of one
 * state, each through SelectAddFamilyBusiness. Each request reports through its own pair of
 * numeric codes, with the failure code one above the success code. On failure the response's error
 * code and message are forwarded.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.bean.CommunityProjectBean;
import com.tuya.smart.family.bean.StateCityBean;
import com.tuya.smart.family.bean.StateProvinceBean;
import com.tuya.smart.family.business.SelectAddFamilyBusiness;

import java.util.ArrayList;

public class SelectCommunityModel extends BaseModel {

    public SelectAddFamilyBusiness mBusiness;

    public SelectCommunityModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new SelectAddFamilyBusiness();

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Projects report success under 10002 and failure under 10003.
     */
    public void getProjectList() {
        mBusiness.getProjectList(new Business.ResultListener<ArrayList<CommunityProjectBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CommunityProjectBean> stateProvinceBeans, String s) {
                resultError(10003,businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CommunityProjectBean> stateProvinceBeans, String s) {
                resultSuccess(10002,stateProvinceBeans);
            }
        });
    }


    /**
     * Provinces use 10006 and 10007, which overlap none of the other requests here.
     */
    public void getProvincesList() {
        mBusiness.getProvincesList(new Business.ResultListener<ArrayList<StateProvinceBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<StateProvinceBean> stateProvinceBeans, String s) {
                resultError(10007,businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<StateProvinceBean> stateProvinceBeans, String s) {
                resultSuccess(10006,stateProvinceBeans);
            }
        });
    }

    /**
     * Cities for the given state id use 10004 and 10005; the list is passed on as received.
     */
    public void getCitiesList(String stateId){
        mBusiness.getCitiesList(stateId, new Business.ResultListener<ArrayList<StateCityBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<StateCityBean> stateProvinceBeans, String s) {
                resultError(10005,businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<StateCityBean> stateProvinceBeans, String s) {
                resultSuccess(10004,stateProvinceBeans);
            }
        });
    }
}
