package com.tuya.smart.commonbiz.api.family;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * The user's current home.
 */
public abstract class AbsFamilyService extends MicroService {

    public abstract long getCurrentHomeId();

    public abstract long getIotCurrentHomeId();

    public abstract String getCurrentHomeName();

    public abstract void shiftCurrentFamily(long homeId, String homeName);

    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract List<FusionHomeBean> getCurrentHomeBeanList();

    public abstract void leaveHome(long homeId, long memberId, IResultCallback callback);

    public abstract void dismissHome(long homeId, IResultCallback callback);

    public abstract void removeMember(long homeId, long memberId, IResultCallback callback);

    public abstract void processInvitation(long homeId, boolean accept, IResultCallback callback);

    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    /** The SDK handle of the current home. */
    public com.tuya.smart.home.sdk.api.ITuyaHome getTuyaHome() {
        return com.tuya.smart.home.sdk.TuyaHomeSdk.newHomeInstance(getCurrentHomeId());
    }

    /** Loads the current home's detail (rooms, devices, groups); fromCache is not used by the stand-in cloud. */
    public void getHomeDetail(com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback callback, boolean fromCache) {
        long homeId = getCurrentHomeId();
        com.tuya.iotfusion.api.home.IFusionHome home = homeId == 0 ? null : com.tuya.iotfusion.sdk.FusionSdk.newFusionHomeInstance(homeId);
        if (home != null) {
            home.getHomeDetail(new com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback() {
                @Override
                public void onSuccess(com.tuya.iotfusion.api.home.FusionHomeBean homeBean) {
                    deliver(callback, homeBean);
                    for (OnFamilyDetailObserver observer : mFamilyDetailObservers) {
                        observer.onGetCurrentFamilyDetail(com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getHomeBean(homeId));
                    }
                }

                @Override
                public void onError(String code, String error) {
                    if (callback != null) callback.onError(code, error);
                }
            });
        } else if (callback != null) {
            callback.onError("HOME_NOT_FOUND", "no home service");
        }
    }

    /** A detail result reaches the caller; one that tells a cached copy from the cloud's hears that it is the cloud's. */
    public static void deliver(com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback callback, com.tuya.iotfusion.api.home.FusionHomeBean homeBean) {
        if (callback instanceof IFusionHomeResultCallbackEx) {
            ((IFusionHomeResultCallbackEx) callback).onSuccessEx(homeBean, false);
        } else if (callback != null) {
            callback.onSuccess(homeBean);
        }
    }

    /** Releases what the service holds for a screen that goes away. */
    public void onDestroy() {
    }

    /** Observers told when the home toolbar shows or hides the home name. */
    public final java.util.List<OnFamilyUpdateToolBarObserver> toolBarObservers = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        if (observer != null && !toolBarObservers.contains(observer)) {
            toolBarObservers.add(observer);
        }
    }

    public void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        toolBarObservers.remove(observer);
    }

    /** Who wants to hear when the current home's detail was loaded. */
    public final java.util.List<OnFamilyDetailObserver> mFamilyDetailObservers = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void registerFamilyDetailObserver(OnFamilyDetailObserver observer) {
        if (observer != null && !mFamilyDetailObservers.contains(observer)) {
            mFamilyDetailObservers.add(observer);
        }
    }

    public void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer) {
        mFamilyDetailObservers.remove(observer);
    }

    /** The room of the current home that holds the device, or null. */
    public com.tuya.smart.home.sdk.bean.RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        return com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    /** The room of the current home that holds the group, or null. */
    public com.tuya.smart.home.sdk.bean.RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId) {
        return com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupId);
    }
}
