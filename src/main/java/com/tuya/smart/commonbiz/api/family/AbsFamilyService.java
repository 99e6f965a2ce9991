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
}
