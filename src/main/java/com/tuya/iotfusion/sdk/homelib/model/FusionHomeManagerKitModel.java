/*
 * Implements the home-manager model interface by forwarding each call to one of two helper models.
 * Home creation, tenant home creation, detail and list queries go to a FusionHomeModel, and
 * joining by invite code goes to a FusionMemberModel. The class keeps no state beyond these two
 * helpers, which are created with the object. Callbacks are passed straight through, so results
 * arrive however the helpers deliver them.
 */
package com.tuya.iotfusion.sdk.homelib.model;

import android.content.Context;

import com.tuya.iotfusion.api.home.IFusionHomeManagerKitModel;
import com.tuya.iotfusion.api.home.JoinHomeCodeRespBean;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.iotfusion.sdk.homelib.fusion.model.FusionHomeModel;
import com.tuya.iotfusion.sdk.homelib.fusion.model.FusionMemberModel;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;

/**
 * Description:家庭管理相关
 */
public class FusionHomeManagerKitModel extends BaseModel implements IFusionHomeManagerKitModel {

    public FusionMemberModel mFusionMember = new FusionMemberModel();
    public FusionHomeModel mFusionHome = new FusionHomeModel();

    public FusionHomeManagerKitModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    /**
     * Releases both helper models, the home model first and then the member model.
     */
    @Override
    public void onDestroy() {
        mFusionHome.onDestroy();
        mFusionMember.onDestroy();
    }

    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, IFusionHomeResultCallback callback) {
        mFusionHome.createHome(name,lon,lat,geoName,rooms,callback);
    }

    @Override
    public void joinHomeByInviteCode(String inviteCode, ITuyaDataCallback<JoinHomeCodeRespBean> callback) {
        mFusionMember.joinHomeByInviteCode(inviteCode,callback);
    }

    /**
     * queryHomeDetail takes a single home id and reports through the fusion home result callback,
     * while createTenantHome below reports through a HomeBean result callback.
     */
    @Override
    public void queryHomeDetail(long homeId, IFusionHomeResultCallback callback) {
        mFusionHome.queryHomeDetail(homeId,callback);
    }

    @Override
    public void queryHomeList(IFusionGetHomeListCallback callback) {
        mFusionHome.queryHomeList(callback);
    }


    @Override
    public void createTenantHome(String name, double lon, double lat, String geoName, List<Long> roomList, ITuyaResultCallback<HomeBean> callback) {
        mFusionHome.createTenantHome( name,  lon,  lat,  geoName,  roomList, callback);
    }
}
