/*
 * Presenter for home management across homes. Creating a home or tenant home, querying one home's
 * detail or the home list, and joining by invite code all go to a FusionHomeManagerKitModel built
 * in the constructor. Home-change listeners go to the shared FusionReleationListenerManager.
 */
package com.tuya.iotfusion.sdk.homelib.presenter;

import com.tuya.iotfusion.api.home.IFusionHomeManagerKitModel;
import com.tuya.iotfusion.api.home.JoinHomeCodeRespBean;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.iotfusion.sdk.homelib.model.FusionHomeManagerKitModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;

public class FusionHomeKitPresenter extends BasePresenter implements IFusionHomePresenter {

    public final IFusionHomeManagerKitModel mModel;


    public FusionHomeKitPresenter() {
        // mHandler is inherited from BasePresenter and handed to the model together with the
        // application context.
        mModel = new FusionHomeManagerKitModel(TuyaBaseSdk.getApplication(), mHandler);
    }

    @Override
    public void createHome(String homeName, double latitude, double longitude, String geoName, List<String> rooms, IFusionHomeResultCallback callback) {
        mModel.createHome(homeName, latitude, longitude, geoName, rooms, callback);
    }

    @Override
    public void createTenantHome(String homeName, double latitude, double longitude, String geoName, List<Long> tag, ITuyaResultCallback<HomeBean> callback) {
        // Tenant homes report an SDK HomeBean through ITuyaResultCallback, unlike createHome's
        // fusion callback.
        mModel.createTenantHome(homeName, latitude, longitude, geoName, tag, callback);
    }

    @Override
    public void queryHomeInfo(long homeId, IFusionHomeResultCallback callback) {
        // Served by the manager model's queryHomeDetail for any id, without a FusionHome instance.
        mModel.queryHomeDetail(homeId, callback);
    }

    @Override
    public void queryHomeList(IFusionGetHomeListCallback callback) {
        mModel.queryHomeList(callback);
    }

    @Override
    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        // Home-change listeners are held by the shared manager for all homes, not under a home id
        // as FusionHome's home status listeners are.
        FusionReleationListenerManager.getInstance().registerTuyaHomeChangeListener(listener);
    }

    @Override
    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        FusionReleationListenerManager.getInstance().unRegisterTuyaHomeChangeListener(listener);
    }

    @Override
    public void joinHomeByInviteCode(String inviteCode, ITuyaDataCallback<JoinHomeCodeRespBean> callback) {
        mModel.joinHomeByInviteCode(inviteCode, callback);
    }



}
