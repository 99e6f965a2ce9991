/*
 * Declares a manager that translates between two id spaces: Tuya device ids versus fusion device
 * ids, and iot home ids versus Tuya home ids. It also exposes home listing, creation, invite-code
 * joining and home-change listeners. The id maps are state held by an implementation.
 * setHomeIdMapData supplies both directions at once, and updateHomeIdMap adds a single pair.
 */
package com.tuya.iotfusion.api.home;

import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;
import java.util.Map;

public interface IFusionHomeManager {
    String getTuyaDevId(String fusionDevId);

    String getFusionDevId(String devId);

    /**
     * The forward and reverse home id maps are passed as two separate arguments.
     */
    void setHomeIdMapData(Map<Long, Long> iotToTuyaHomeIdMap, Map<Long, Long> tuyaToIotHomeIdMap);

    void updateHomeIdMap(long iotHomeId, long tuyaHomeId);

    void updateIotCurrentHomeId(long currentHomeId);

    /**
     * Returns a primitive long, so a missing mapping cannot come back as null; what a miss yields
     * depends on the implementation.
     */
    long getTuyaHomeIdByIotId(long iotHomeId);

    long getIotHomeIdByTuyaId(long tuyaHomeId);

    long getIotCurrentHomeId();

    void queryHomeList(final IFusionGetHomeListCallback callback);

    void queryHomeInfo(long homeId, final IFusionHomeResultCallback callback);

    void createHome(String homeName, double longitude, double latitude, String geoName, List<String> rooms, final IFusionHomeResultCallback callback);

    /**
     * Parameter order here is latitude then longitude, whereas createHome takes longitude first.
     */
    void createTenantHome(String name, double latitude, double longitude, String geoName, List<Long> roomIds, final ITuyaResultCallback<HomeBean> callback);

    /**
     * 加入设备获取UI信息
     */
    FusionUiInfo getUiInfoByDevId(String devId);

    /**
     * 通过邀请码加入家庭
     */
    void joinHomeByInviteCode(String inviteCode, ITuyaDataCallback<JoinHomeCodeRespBean> callback);

    /**
     * Lifecycle hook for releasing whatever state an implementation holds.
     */
    void onDestroy();

    /**
     * Pairs with the unregister method below; each registration is expected to be undone through
     * it.
     */
    void registerTuyaHomeChangeListener(ITuyaHomeChangeListener iTuyaHomeChangeListener);

    void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener iTuyaHomeChangeListener);
}
