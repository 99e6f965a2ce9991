/*
 * Keeps the link between iot-side and Tuya-side home ids and sends home actions (creating,
 * querying, joining by invite code, listener registration) to one FusionHomeKitPresenter. Device
 * id and UI info lookups go to the FusionDevCacheManager singleton. Id translation reads two
 * HashMaps, filled one pair at a time by addHomeIdMapping or replaced whole by setHomeIdMapData.
 * When the map for a lookup is empty, it falls back to the single current pair set by
 * updateHomeIdMap. The current iot home id is stored separately, and the pair update does not
 * change it.
 */
package com.tuya.iotfusion.sdk.homelib.presenter;

import android.util.Pair;

import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.api.home.IFusionHomeManager;
import com.tuya.iotfusion.api.home.JoinHomeCodeRespBean;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.iotfusion.sdk.device.fusion.FusionDevCacheManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusionHomeManager implements IFusionHomeManager {

    /**
     * Shared instance, created lazily; volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    public volatile static FusionHomeManager mManager;
    public FusionHomeKitPresenter           homeKitPresenter;
    /**
     * The two maps stay in step only through addHomeIdMapping. setHomeIdMapData swaps in whatever
     * references it is given, and these must not be null because both lookups call isEmpty on
     * them.
     */
    public Map<Long, Long> mHomeIdIot2Tuya = new HashMap<>();
    public Map<Long, Long> mHomeIdTuya2Iot = new HashMap<>();
    //tuya/iot
    public volatile Pair<Long, Long>        mCurHomeIdPair;
    /**
     * Set only by updateIotCurrentHomeId; it is 0 until the first update.
     */
    public long                             mIotCurHomeId;


    public FusionHomeManager() {
        homeKitPresenter = new FusionHomeKitPresenter();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static FusionHomeManager getInstance() {
        if (null == mManager) {
            synchronized (FusionHomeManager.class) {
                if (null == mManager) {
                    mManager = new FusionHomeManager();
                }
            }
        }
        return mManager;
    }

    /**
     * Writes both directions so either lookup finds the pair; an id seen again overwrites its
     * earlier mapping.
     */
    public void addHomeIdMapping(long tuyaId,long iotId){
        mHomeIdIot2Tuya.put(iotId,tuyaId);
        mHomeIdTuya2Iot.put(tuyaId,iotId);
    }

    @Override
    public void createHome(String name, double longitude, double latitude, String address, List<String> rooms,
                           IFusionHomeResultCallback callback) {
        homeKitPresenter.createHome(name, longitude, latitude, address, rooms, callback);
    }

    @Override
    public void createTenantHome(String name, double lon, double lat, String geoName, List<Long> rooms,
                                 ITuyaResultCallback<HomeBean> callback) {
        homeKitPresenter.createTenantHome(name, lon, lat, geoName, rooms, callback);
    }

    @Override
    public String getFusionDevId(String iotId) {
        return FusionDevCacheManager.getInstance().getFusionDevId(iotId);
    }

    @Override
    public String getTuyaDevId(String fusionId) {
        return FusionDevCacheManager.getInstance().getThirdDevId(fusionId);
    }

    @Override
    public long getTuyaHomeIdByIotId(long iotHomeId) {
        // The current pair is used only while the iot-to-Tuya map is empty. For example, after
        // updateHomeIdMap(5, 9) with no mappings, an argument of 9 returns 5, while 7 misses the
        // pair, finds nothing in the map and returns -1.
        if (mHomeIdIot2Tuya.isEmpty()&&null!=mCurHomeIdPair){
            if (iotHomeId==mCurHomeIdPair.second){
                return mCurHomeIdPair.first;
            }
        }
        Long tuyaHomeId = mHomeIdIot2Tuya.get(iotHomeId);
        return null==tuyaHomeId?-1L:tuyaHomeId;
    }

    @Override
    public FusionUiInfo getUiInfoByDevId(String devId) {
        return FusionDevCacheManager.getInstance().getUiInfoByDevId(devId);
    }

    @Override
    public long getIotHomeIdByTuyaId(long tuyaHomeId) {
        // Mirror of getTuyaHomeIdByIotId: the pair fallback applies only while this map is empty,
        // and an id found in neither place gives -1.
        if (mHomeIdTuya2Iot.isEmpty()&&null!=mCurHomeIdPair){
            if (tuyaHomeId==mCurHomeIdPair.first){
                return mCurHomeIdPair.second;
            }
        }
        Long iotHomeId = mHomeIdTuya2Iot.get(tuyaHomeId);
        return null==iotHomeId?-1L:iotHomeId;
    }

    @Override
    public long getIotCurrentHomeId() {
        return mIotCurHomeId;
    }

    @Override
    public void joinHomeByInviteCode(String url, ITuyaDataCallback<JoinHomeCodeRespBean> callback) {
       homeKitPresenter.joinHomeByInviteCode(url,callback);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void queryHomeInfo(long homeId, IFusionHomeResultCallback callback) {
        homeKitPresenter.queryHomeInfo(homeId,callback);
    }

    @Override
    public void queryHomeList(IFusionGetHomeListCallback callback) {
        homeKitPresenter.queryHomeList(callback);
    }

    @Override
    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        homeKitPresenter.registerTuyaHomeChangeListener(listener);
    }

    @Override
    public void setHomeIdMapData(Map<Long, Long> iotId2TuyaMap, Map<Long, Long> tuyaId2IotMap) {
        // The given maps are stored as they are, so later addHomeIdMapping calls write into the
        // caller's maps.
        mHomeIdIot2Tuya=iotId2TuyaMap;
        mHomeIdTuya2Iot=tuyaId2IotMap;
    }

    @Override
    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        homeKitPresenter.unRegisterTuyaHomeChangeListener(listener);
    }

    @Override
    public void updateHomeIdMap(long tuyaHomeId, long iotHomeId) {
        // Stores the Tuya id first and the iot id second, the order both lookups read;
        // mIotCurHomeId is left unchanged.
        mCurHomeIdPair=new Pair<>(tuyaHomeId,iotHomeId);
    }

    @Override
    public void updateIotCurrentHomeId(long iotHomeId) {
        mIotCurHomeId=iotHomeId;
    }
}
