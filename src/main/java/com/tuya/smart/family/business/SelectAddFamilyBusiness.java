/*
 * Supplies the lists and actions used when choosing where to add a family. Project, province and
 * city lists are fetched as typed ArrayLists through asyncArrayList, while applying for a space
 * and cancelling an application report a Boolean through asyncRequestBoolean. Every request is
 * marked as needing a session, and getCitiesList also posts the provinceCode it is given.
 */
package com.tuya.smart.family.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.family.bean.CommunityProjectBean;
import com.tuya.smart.family.bean.StateCityBean;
import com.tuya.smart.family.bean.StateProvinceBean;

import java.util.ArrayList;

public class SelectAddFamilyBusiness extends Business{
    public void getProjectList(final ResultListener<ArrayList<CommunityProjectBean>> listener){
        ApiParams param = new ApiParams("coli.aiot.m.projects", "1.0");
        param.setSessionRequire(true);
        asyncArrayList(param, CommunityProjectBean.class, listener);
    }

    public void getProvincesList(final ResultListener<ArrayList<StateProvinceBean>> listener){
        ApiParams param = new ApiParams("coli.aiot.m.provinces", "1.0");
        param.setSessionRequire(true);
        asyncArrayList(param, StateProvinceBean.class, listener);
    }

    public void getCitiesList(String provinceCode,final ResultListener<ArrayList<StateCityBean>> listener){
        ApiParams param = new ApiParams("coli.aiot.m.cities", "1.0");
        param.setSessionRequire(true);
        param.putPostData("provinceCode",provinceCode);
        asyncArrayList(param, StateCityBean.class, listener);
    }

    public void addApplySpace(String spaceId, String realName, int sex, final ResultListener<Boolean> listener){
        // The variable is declared as TuyaApiParams but holds an ApiParams, so only TuyaApiParams
        // methods are used on it; sex is posted as an int, next to realName and the "spaceIds"
        // value.
        TuyaApiParams param = new ApiParams("coli.aiot.m.space.apply", "2.0");
        param.setSessionRequire(true);
        param.putPostData("realName",realName);
        param.putPostData("sex",sex);
        param.putPostData("spaceIds",spaceId);
        asyncRequestBoolean(param, listener);
    }

    public void cancelApplySpace(String projectId,final ResultListener<Boolean> listener){
        TuyaApiParams param = new ApiParams("coli.aiot.m.space.apply.cancel", "1.0");
        param.setSessionRequire(true);
        asyncRequestBoolean(param, listener);
    }

}
