/*
 * Every AbsFamilyService call is forwarded to the family service, which is looked up again on each
 * call, so this class keeps no home state of its own. getHomeDetail is the only call that adds
 * work. It wraps the caller's callback, and after a successful load it builds the list of device
 * business properties and hands it to the observers held in mMaintainer. On an error only the
 * caller hears about it; the observers are not told anything.
 */
package com.tuya.smart.homepage.service;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.patch.AbsFamilyServiceDeviceBizPropListDecorator;
import com.tuya.smart.commonbiz.api.family.patch.OnFamilyDetailPatchObserver;
import com.tuya.smart.commonbiz.family.patch.DeviceBizPropListObserverMaintainer;
import com.tuya.smart.home.sdk.api.ITuyaHomePatch;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The family service of the home page: every call goes to the app's family service; a loaded home
 * detail also tells the patch observers the devices' business properties (firmware upgrade state).
 */
public class FamilyServiceDecorator extends AbsFamilyServiceDeviceBizPropListDecorator {

    /**
     * This holds the observers added through registerFamilyDetailPatchObserver. The success path
     * of getHomeDetail is the only place here that notifies them.
     */
    private final DeviceBizPropListObserverMaintainer mMaintainer = new DeviceBizPropListObserverMaintainer();

    /**
     * The service is looked up on every call rather than cached, so a forward goes to whatever
     * service is registered at that moment. If the lookup returns null, the forwarding call throws
     * a NullPointerException.
     */
    private static AbsFamilyService family() {
        return MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Override
    public long getCurrentHomeId() {
        return family().getCurrentHomeId();
    }

    @Override
    public long getIotCurrentHomeId() {
        return family().getIotCurrentHomeId();
    }

    @Override
    public String getCurrentHomeName() {
        return family().getCurrentHomeName();
    }

    @Override
    public void shiftCurrentFamily(long homeId, String homeName) {
        family().shiftCurrentFamily(homeId, homeName);
    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        family().registerFamilyShiftObserver(observer);
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        family().unRegisterFamilyShiftObserver(observer);
    }

    @Override
    public List<FusionHomeBean> getCurrentHomeBeanList() {
        return family().getCurrentHomeBeanList();
    }

    @Override
    public void leaveHome(long homeId, long memberId, IResultCallback callback) {
        family().leaveHome(homeId, memberId, callback);
    }

    @Override
    public void dismissHome(long homeId, IResultCallback callback) {
        family().dismissHome(homeId, callback);
    }

    @Override
    public void removeMember(long homeId, long memberId, IResultCallback callback) {
        family().removeMember(homeId, memberId, callback);
    }

    @Override
    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
        family().processInvitation(homeId, accept, callback);
    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        family().requestCurrentFamilyInfo(getter);
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        family().cancelRequestCurrentFamilyInfo(getter);
    }

    @Override
    public void getHomeDetail(final IFusionHomeResultCallback callback, boolean fromCache) {
        // The caller's callback is wrapped so that a success also feeds the patch observers.
        // fromCache is passed through unchanged, so this happens for both cached and fresh
        // details.
        family().getHomeDetail(new IFusionHomeResultCallback() {
            @Override
            public void onSuccess(FusionHomeBean homeBean) {
                // a caller that only wants the cache refreshed passes no callback
                deliver(callback, homeBean);
                // This runs after the caller has received the bean, so observers are told second.
                // With a null bean or no device list they still get a notification, holding an
                // empty list.
                mMaintainer.notifyFamilyDetailPatchObtained(bizProps(homeBean));
            }

            @Override
            public void onError(String code, String error) {
                // The null check is needed because a caller may pass no callback. An error never
                // reaches the patch observers.
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        }, fromCache);
    }

    /**
     * Collects, in device-list order, the business property the home patch holds for each device
     * id. For example, three devices, one of which has no stored property, give a list of two.
     */
    private static List<DeviceBizPropBean> bizProps(FusionHomeBean homeBean) {
        List<DeviceBizPropBean> list = new ArrayList<>();
        ITuyaHomePlugin plugin = PluginManager.service(ITuyaHomePlugin.class);
        // No home plugin, no bean or no device list each return the empty list rather than null,
        // so the observers are still notified.
        if (plugin == null || homeBean == null || homeBean.getDeviceList() == null) {
            return list;
        }
        // A new patch instance is made on each call, bound to the loaded home's id.
        ITuyaHomePatch patch = plugin.newHomePatchInstance(homeBean.getHomeId());
        for (FusionDeviceBean device : homeBean.getDeviceList()) {
            DeviceBizPropBean prop = patch.getDeviceBizProp(device.getDevId());
            if (prop != null) {
                list.add(prop);
            }
        }
        return list;
    }

    @Override
    public void registerFamilyDetailPatchObserver(OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> observer) {
        mMaintainer.registerFamilyDetailPatchObserver(observer);
    }

    @Override
    public void unregisterFamilyDetailPatchObserver(OnFamilyDetailPatchObserver<List<DeviceBizPropBean>> observer) {
        mMaintainer.unregisterFamilyDetailPatchObserver(observer);
    }
}
