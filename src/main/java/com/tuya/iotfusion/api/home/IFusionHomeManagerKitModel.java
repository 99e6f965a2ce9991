/*
 * Declares the model layer for home listing, home detail, creation, invite-code joining and tenant
 * home creation. Every method returns nothing and reports through a callback.
 */
package com.tuya.iotfusion.api.home;

import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;

public interface IFusionHomeManagerKitModel {
    void queryHomeList(final IFusionGetHomeListCallback callback);

    void queryHomeDetail(long homeId, final IFusionHomeResultCallback callback);

    void createHome(final String name, final double longitude, final double latitude, final String geoName, final List<String> rooms, final IFusionHomeResultCallback callback);

    void joinHomeByInviteCode(String inviteCode, ITuyaDataCallback<JoinHomeCodeRespBean> callback);

    /**
     * Takes lon before lat, while IFusionHomeManager.createTenantHome has latitude first, so check
     * the order when forwarding arguments.
     */
    void createTenantHome(String name, double lon, double lat, String geoName, List<Long> roomIdList, ITuyaResultCallback<HomeBean> callback);
}
