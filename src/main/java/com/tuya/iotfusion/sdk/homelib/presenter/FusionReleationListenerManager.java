/*
 * Fans out home, member and group change events from two sources to listeners registered here:
 * fused MQTT models and the home SDK's own notifications. The register methods call onStart
 * lazily, and it subscribes this singleton to the device plugin's MQTT, dp, info and online
 * callbacks and to the fused group, home and member models. Each listener is also registered with
 * the SDK home manager or an SDK home instance, so it hears both sources. onModelResult routes
 * each fused model to a group, home or member handler, which maps fused home ids to SDK home ids
 * and calls the matching listeners. Home-removal events pass through a one-second dedupe cache
 * keyed by home id, and onDestroy clears the listener state and resets the started flag.
 */
package com.tuya.iotfusion.sdk.homelib.presenter;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.mqtt.api.IMqttModelMsgListener;
import com.tuya.iotfusion.mqtt.api.model.FMQ_37_GroupChangedModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_39_HomeChangedModel;
import com.tuya.iotfusion.mqtt.api.model.FMQ_40_MemberChangedModel;
import com.tuya.iotfusion.mqtt.biz.FusionMqttController;
import com.tuya.iotfusion.sdk.device.fusion.FusionGroupStatusManager;
import com.tuya.iotfusion.sdk.homelib.bean.HomeDelEvent;
import com.tuya.iotfusion.sdk.homelib.bean.IFusionHomeDelDetailListener;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.HomeResponseBean;
import com.tuya.iotfusion.sdk.homelib.fusion.business.FusionHomeBusiness;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.interior.device.ITuyaDeviceDpChangeListener;
import com.tuya.smart.interior.device.ITuyaDeviceInfoChangeListener;
import com.tuya.smart.interior.device.ITuyaDeviceOnlineStatusListener;
import com.tuya.smart.interior.device.confusebean.MQ_0_DeviceShareChangedBean;
import com.tuya.smart.interior.device.confusebean.MQ_35_MeshUpdateBean;
import com.tuya.smart.interior.device.confusebean.MQ_37_GroupChangedBean;
import com.tuya.smart.interior.device.confusebean.MQ_56_WarnMessageBean;
import com.tuya.smart.interior.device.confusebean.MQ_9_16_DeviceUpgradeBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 回调管理类
 */
public class FusionReleationListenerManager implements
        IMqttModelMsgListener,
        IDeviceMqttProtocolListener,
        ITuyaDeviceDpChangeListener,
        ITuyaDeviceInfoChangeListener,
        ITuyaDeviceOnlineStatusListener {

    public static final String TAG = "FusionReleationListenerManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile FusionReleationListenerManager mInstance;

    /**
     * Status listeners per SDK home id that receive fused group add and remove events; a
     * LongSparseArray is not thread-safe, so reads and writes happen inside synchronized(this).
     */
    public LongSparseArray<List<ITuyaHomeStatusListener>> homeStatusListenerArray = new LongSparseArray<>();
    /**
     * SDK home instances per home id on which a status listener was also registered, kept so
     * unRegisterHomeStatusListener can detach the listener from them again.
     */
    public LongSparseArray<List<ITuyaHome>> tuyaHomeStatusListenerArray = new LongSparseArray<>();
    /**
     * The last removal event per SDK home id, with its time and type, read by
     * hasFusionDelHomeNotified to suppress repeated removal notices.
     */
    public Map<Long, HomeDelEvent> mFusionDelHomeCache = new ConcurrentHashMap<>();

    /**
     * True between onStart and onDestroy, so the registrations in onStart run only once per start.
     */
    public volatile boolean mStart;
    /**
     * Fetched once at construction; if it is null, onStart skips all device-level registrations
     * and registers only the fused MQTT models.
     */
    public ITuyaDevicePlugin mDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);

    /**
     * Both callers hold this object's monitor; returns null when nothing was registered for the
     * home.
     */
    private List<ITuyaHomeStatusListener> getHomeStatusListener(long homeId) {
        return homeStatusListenerArray.get(homeId);
    }

    public static FusionReleationListenerManager getInstance() {
        if (mInstance == null) {
            synchronized (FusionReleationListenerManager.class) {
                if (mInstance == null) {
                    mInstance = new FusionReleationListenerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取homeId
     */
    private long getTuyaHomeId(long iotHomeId) {
        // Ids that are not positive, or a missing home plugin, yield -1 without any lookup.
        if (iotHomeId > 0) {
            IFusionHomePlugin homePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
            if (homePlugin != null) {
                return homePlugin.getHomeManagerInstance().getTuyaHomeIdByIotId(iotHomeId);
            }
        }
        return -1;
    }

    /**
     * Copy-on-write, so the dispatch loops iterate a snapshot while other threads register or
     * unregister change listeners.
     */
    public CopyOnWriteArrayList<ITuyaHomeChangeListener> mTuyaHomeChangedListener = new CopyOnWriteArrayList<>();
    /**
     * Home device status listeners per home id, cleared together with the other home maps in
     * onDestroy.
     */
    public LongSparseArray<List<ITuyaHomeDeviceStatusListener>> mHomeDeviceStatus = new LongSparseArray<>();

    /**
     * Returns true when an earlier removal for the same home was recorded less than 1000 ms ago
     * and either type is 0 or both types match. Example: DELETE (type 1) at t=0, then MEMBER_LEAVE
     * (type 2) at t=500 returns false; a second DELETE at t=500 returns true. Type 0 comes from
     * onRequestHomeRemoveDone and matches any recent type.
     */
    private boolean hasFusionDelHomeNotified(long tuyaHomeId, int type) {
        final long currentTimeMillis = System.currentTimeMillis();
        HomeDelEvent homeDelEvent = mFusionDelHomeCache.get(tuyaHomeId);
        // The new event is stored before the checks, so each call refreshes the time, and a chain
        // of repeats each under one second apart stays suppressed.
        mFusionDelHomeCache.put(tuyaHomeId, new HomeDelEvent(currentTimeMillis, type));
        if (homeDelEvent == null) {
            return false;
        }
        final long deltaTime = currentTimeMillis - homeDelEvent.time;
        if (deltaTime >= 1000) {
            return false;
        }
        if (type == 0 || homeDelEvent.type == 0 || homeDelEvent.type == type) {
            return true;
        }
        return false;
    }

    /**
     * 群组相关通知：新增/保存、删除，其余类型暂不响应
     */
    private void onFusionGroupChanged(FMQ_37_GroupChangedModel groupBean) {
        if (groupBean == null) {
            return;
        }
        long groupId = Long.valueOf(groupBean.getId());
        long homeId = getTuyaHomeId(groupBean.getHomeId());
        List<ITuyaHomeStatusListener> homeStatusListener;
        // The list is copied under the lock so the callbacks below run outside it, and
        // registrations made during dispatch do not change the list being iterated.
        synchronized (this) {
            List<ITuyaHomeStatusListener> stored = getHomeStatusListener(homeId);
            homeStatusListener = stored == null ? null : new ArrayList<>(stored);
        }

        // "add" and "save" both raise onGroupAdded, and "del" raises onGroupRemoved; "update" and
        // any other type notify no one.
        switch (groupBean.getType()) {
            case "add":
            case "save":
                if (homeStatusListener != null && homeStatusListener.size() > 0) {
                    for (ITuyaHomeStatusListener itemStatus : homeStatusListener) {
                        itemStatus.onGroupAdded(groupId);
                    }
                }
                break;
            case "del":
                if (homeStatusListener != null && homeStatusListener.size() > 0) {
                    for (ITuyaHomeStatusListener itemStatus : homeStatusListener) {
                        itemStatus.onGroupRemoved(groupId);
                    }
                }
                break;
            case "update":
            default:
        }
    }

    private void onFusionHomeChanged(FMQ_39_HomeChangedModel changedBean) {
        if (changedBean == null) return;
        final long iotFusionHomeId = changedBean.getHomeId();
        // Unlike group events, home ids here are mapped through FusionHomeManager, and homes with
        // no SDK id greater than zero are dropped.
        final long tuyaHomeId = FusionHomeManager.getInstance().getTuyaHomeIdByIotId(iotFusionHomeId);
        if (tuyaHomeId <= 0) {
            return;
        }
        switch (changedBean.getEventType()) {
            case "DELETE":
                // Dedupe type 1; a DELETE that arrives within a second of a prior DELETE or a
                // request-driven removal for the same home is not reported again.
                if (hasFusionDelHomeNotified(tuyaHomeId, 1)) return;
                onFusionHomeDelete(tuyaHomeId, true, false, "DELETE");
                break;
            case "MODIFY":
                // MODIFY passes the mapped SDK home id to onHomeInfoChanged on every change
                // listener.
                if (mTuyaHomeChangedListener != null && mTuyaHomeChangedListener.size() > 0) {
                    for (ITuyaHomeChangeListener itemStatus : mTuyaHomeChangedListener) {
                        itemStatus.onHomeInfoChanged(tuyaHomeId);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Every change listener gets onHomeRemoved, and those that also implement the detail listener
     * get the flags too. Callers pass DELETE (true, false, "DELETE"), MEMBER_LEAVE (true, false,
     * "MEMBER_LEAVE"), REMOVE_MEMBER or TRANSFER_LEAVE (false, false, "") and
     * onRequestHomeRemoveDone (true, true, "").
     */
    private void onFusionHomeDelete(long tuyaHomeId, boolean isDel, boolean isRequestResult, String eventType) {
        if (mTuyaHomeChangedListener != null && mTuyaHomeChangedListener.size() > 0) {
            for (ITuyaHomeChangeListener itemStatus : mTuyaHomeChangedListener) {
                itemStatus.onHomeRemoved(tuyaHomeId);
                if (itemStatus instanceof IFusionHomeDelDetailListener) {
                    ((IFusionHomeDelDetailListener) itemStatus).onHomeRemovedDetail(tuyaHomeId, isDel, isRequestResult, eventType);
                }
            }
        }

    }

    /**
     * The parameter shadows the field of the same name, so only the single listener passed in is
     * notified, and nothing happens when the home name is empty.
     */
    private void onFusionHomeInvite(ITuyaHomeChangeListener mTuyaHomeChangedListener, long tuyaHomeId, String name) {
        if (TextUtils.isEmpty(name)) return;
        mTuyaHomeChangedListener.onHomeInvite(tuyaHomeId, name);
    }

    private void onFusionMemberChanged(FMQ_40_MemberChangedModel changedBean) {
        if (changedBean == null) return;
        final String eventType = changedBean.getEventType();
        switch (eventType) {
            case "REMOVE_MEMBER":
            case "MEMBER_LEAVE":
            case "TRANSFER_LEAVE": {
                long tuyaHomeId;
                // Only MEMBER_LEAVE goes through the dedupe cache, with type 2; REMOVE_MEMBER and
                // TRANSFER_LEAVE notify each time with isDel false.
                if ("MEMBER_LEAVE".equals(eventType)) {
                    tuyaHomeId = FusionHomeManager.getInstance().getTuyaHomeIdByIotId(changedBean.getHomeId());
                    if (tuyaHomeId <= 0 || hasFusionDelHomeNotified(tuyaHomeId, 2)) return;
                    onFusionHomeDelete(tuyaHomeId, true, false, "MEMBER_LEAVE");
                } else {
                    tuyaHomeId = FusionHomeManager.getInstance().getTuyaHomeIdByIotId(changedBean.getHomeId());
                    if (tuyaHomeId <= 0) {
                        return;
                    }
                    onFusionHomeDelete(tuyaHomeId, false, false, "");
                }
                break;
            }
            case "INVITE":
            case "OWNER_ADD": {
                // INVITE and OWNER_ADD both fetch home details asynchronously using the fused home
                // id, and listeners hear of the home only when that request succeeds.
                final boolean isInvitation = "INVITE".equals(eventType);
                FusionHomeBusiness fusionHomeBusiness = new FusionHomeBusiness();
                fusionHomeBusiness.getHomeInfo(changedBean.getHomeId(), new Business.ResultListener<HomeResponseBean>() {
                    // On failure no listener is notified.
                    @Override
                    public void onFailure(BusinessResponse bizResponse, HomeResponseBean homeResponseBean, String apiName) {
                        String home_op_key = "onFusionMemberChanged: OP_INVITE " + "errorCode: " + bizResponse.getErrorCode() + " | errorMsg:" + bizResponse.getErrorMsg();
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, HomeResponseBean homeResponseBean, String apiName) {
                        // The returned third owner id serves as the home id for the listeners and
                        // must be positive; every listener gets onHomeAdded, and for an invitation
                        // also onHomeInvite with the home name.
                        if (homeResponseBean != null && homeResponseBean.getThirdOwnerId() > 0) {
                            if (mTuyaHomeChangedListener != null && mTuyaHomeChangedListener.size() > 0) {
                                for (ITuyaHomeChangeListener itemStatus : mTuyaHomeChangedListener) {
                                    itemStatus.onHomeAdded(homeResponseBean.getThirdOwnerId());
                                    if (isInvitation) { //邀请
                                        onFusionHomeInvite(itemStatus, homeResponseBean.getThirdOwnerId(), homeResponseBean.getName());
                                    }
                                }
                            }
                        } else {
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Does nothing unless started; resetting the flag lets a later register call run onStart
        // again.
        if (!mStart) {
            return;
        }
        mStart = false;
        // These maps are read and written under the same lock by dispatch and registration.
        synchronized (this) {
            homeStatusListenerArray.clear();
            mHomeDeviceStatus.clear();
            mFusionDelHomeCache.clear();
        }
        mTuyaHomeChangedListener.clear();
        {
            // Unsubscribes from the fused home and member models that onStart registered.
            FusionMqttController.getInstance().unregisterMqttModelMsgListener(FMQ_39_HomeChangedModel.class, this);
            FusionMqttController.getInstance().unregisterMqttModelMsgListener(FMQ_40_MemberChangedModel.class, this);
        }
    }

    @Override
    public void onModelResult(final Object bean) {
        // Routes fused MQTT models by their runtime class; any other object is ignored.
        if (bean instanceof FMQ_39_HomeChangedModel) {//家庭
            onFusionHomeChanged((FMQ_39_HomeChangedModel) bean);
        } else if (bean instanceof FMQ_40_MemberChangedModel) {//家庭成员
            onFusionMemberChanged((FMQ_40_MemberChangedModel) bean);
        } else if (bean instanceof FMQ_37_GroupChangedModel) {//群组变更
            // The group status manager handles the change first, and listeners are notified from
            // its callback on either success or error, so they hear of the group only after the
            // manager reports back.
            FusionGroupStatusManager.getInstance().handleChangedData((FMQ_37_GroupChangedModel) bean, new IResultCallback() {
                @Override
                public void onError(String code, String msg) {
                    onFusionGroupChanged((FMQ_37_GroupChangedModel) bean);
                }

                @Override
                public void onSuccess() {
                    onFusionGroupChanged((FMQ_37_GroupChangedModel) bean);
                }
            });
        }
    }

    @Override
    public void onResult(Object o) {

    }


    /**
     * 发起主动移除指令时，会收到该回调
     */
    public void onRequestHomeRemoveDone(long iotFusionHomeId) {
        // The id is used directly as the SDK home id without mapping. Dedupe type 0 matches any
        // removal recorded for this home within the last second, and this path reports
        // isRequestResult as true.
        final long tuyaHomeId = iotFusionHomeId;
        if (hasFusionDelHomeNotified(tuyaHomeId, 0)) return;
        onFusionHomeDelete(tuyaHomeId, true, true, "");
    }

    @Override
    public void onDeviceInfoUpdate(String devId) {

    }

    @Override
    public void onDpChanged(String devId, String dpStr, boolean isLan) {

    }

    @Override
    public void onDeviceOnlineStatus(String devId, boolean online) {

    }

    /**
     * 初始化插件 并注册mqtt
     */
    public void onStart() {
        // The check and set happen under the lock, so among concurrent callers only the first
        // performs the registrations below.
        synchronized (this) {
            if (mStart) {
                return;
            }
            mStart = true;
        }
        // Device-level MQTT beans, dp changes, info changes and online status are all delivered
        // back to this object.
        if (mDevicePlugin != null) {
            // Mesh 更新通知
            mDevicePlugin.getSyteNoDeviceInstance().registerDeviceMqttListener(MQ_35_MeshUpdateBean.class, this);
            // 群组变更通知
            mDevicePlugin.getSyteNoDeviceInstance().registerDeviceMqttListener(MQ_37_GroupChangedBean.class, this);
            // 分享 接受分享通知
            mDevicePlugin.getSyteNoDeviceInstance().registerDeviceMqttListener(MQ_0_DeviceShareChangedBean.class, this);
            // 告警类
            mDevicePlugin.getSyteNoDeviceInstance().registerDeviceMqttListener(MQ_56_WarnMessageBean.class, this);
            //设备OTA升级被动接收
            mDevicePlugin.getSyteNoDeviceInstance().registerDeviceMqttListener(MQ_9_16_DeviceUpgradeBean.class, this);
            // 设备Dp通知
            mDevicePlugin.getSyteNoDeviceInstance().registerDeviceDpUpdateListener(this);
            // 设备信息变化通知
            mDevicePlugin.getSyteNoDeviceInstance().registerDeviceInfoChangeListener(this);
            // 设备在线状态通知
            mDevicePlugin.getSyteNoDeviceInstance().registerDeviceOnlineStatusListener(this);
        }
        // 融合 MQTT：群组、家庭、成员变更通知
        FusionMqttController.getInstance().registerMqttModelMsgListener(FMQ_37_GroupChangedModel.class, this);
        // The fused home and member models arrive in onModelResult.
        FusionMqttController.getInstance().registerMqttModelMsgListener(FMQ_39_HomeChangedModel.class, this);
        FusionMqttController.getInstance().registerMqttModelMsgListener(FMQ_40_MemberChangedModel.class, this);
    }

    /**
     * 注册家庭设备、成员及组信息通知监听 fusion + normal
     */
    public void registerHomeStatusListener(long homeId, ITuyaHomeStatusListener homeStatusListener) {
        // A null listener is ignored, and the manager is started before the listener is stored.
        if (homeStatusListener == null) {
            return;
        }
        onStart();
        synchronized (this) {
            List<ITuyaHomeStatusListener> listeners = homeStatusListenerArray.get(homeId);
            if (listeners == null) {
                listeners = new ArrayList<>();
                homeStatusListenerArray.put(homeId, listeners);
            }
            // A listener already present for this home is not added a second time.
            if (!listeners.contains(homeStatusListener)) {
                listeners.add(homeStatusListener);
            }

            List<ITuyaHome> tuyaHomeList = tuyaHomeStatusListenerArray.get(homeId);
            if (tuyaHomeList == null) {
                tuyaHomeList = new ArrayList<>();
                tuyaHomeStatusListenerArray.put(homeId, tuyaHomeList);
            }
            // A fresh SDK home instance is created on each call, and the listener is registered on
            // it only when the list does not already hold an equal instance.
            ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
            if (!tuyaHomeList.contains(tuyaHome)) {
                tuyaHomeList.add(tuyaHome);
                tuyaHome.registerHomeStatusListener(homeStatusListener);
            }
        }
    }

    /**
     * 注册家庭变更通知 fusion + normal
     */
    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener tuyaHomeChangeListener) {
        // Starts the manager even when the listener is null. A non-null listener is added to the
        // fused list once but is handed to the SDK home manager on every call.
        onStart();
        if (tuyaHomeChangeListener != null && mTuyaHomeChangedListener != null) {
            if (!mTuyaHomeChangedListener.contains(tuyaHomeChangeListener)) {
                mTuyaHomeChangedListener.add(tuyaHomeChangeListener);
            }
            TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(tuyaHomeChangeListener);
        }
    }

    /**
     * 解除注册家庭设备、成员及组信息通知监听 fusion + normal
     */
    public void unRegisterHomeStatusListener(long tuyaHomeId, ITuyaHomeStatusListener homeStatusListener) {
        synchronized (this) {
            List<ITuyaHomeStatusListener> listeners = getHomeStatusListener(tuyaHomeId);
            if (listeners != null && listeners.size() > 0) {
                // The listener is removed from the fused list, and an empty list stays in the map
                // under its home id.
                listeners.remove(homeStatusListener);
            }
            List<ITuyaHome> tuyaHomeStatusListeners = tuyaHomeStatusListenerArray.get(tuyaHomeId);
            if (tuyaHomeStatusListeners != null && tuyaHomeStatusListeners.size() > 0) {
                Iterator<ITuyaHome> iter = tuyaHomeStatusListeners.iterator();
                while (iter.hasNext()) {
                    ITuyaHome itemStatus = iter.next();
                    HomeBean homeBean = itemStatus.getHomeBean();
                    // Every stored home instance for this id is detached from this listener. They
                    // are dropped only once no listener remains for this home. Instances whose
                    // HomeBean is null stay in the list.
                    if (homeBean != null && homeBean.getHomeId() == tuyaHomeId) {
                        itemStatus.unRegisterHomeStatusListener(homeStatusListener);
                        if (listeners == null || listeners.isEmpty()) {
                            iter.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * 解除注册家庭变更通知 fusion + normal
     */
    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener tuyaHomeChangeListener) {
        // The SDK home manager is asked to unregister even when the fused list is already empty.
        if (tuyaHomeChangeListener != null && mTuyaHomeChangedListener != null) {
            mTuyaHomeChangedListener.remove(tuyaHomeChangeListener);
            TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(tuyaHomeChangeListener);
        }
    }
}
