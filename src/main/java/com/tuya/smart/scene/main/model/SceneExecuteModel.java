/*
 * Tracks one scene's execution. It builds a wrapper for each known non-delay action and flips a
 * wrapper to success when its device reports a data-point update. The constructor registers one
 * listener per distinct device entity among the actions: a plain device listener, or a Blue Mesh
 * or SIG Mesh listener keyed by mesh id. onDestroy unregisters them. Each update posts
 * MSG_ITEM_STATUS_CHANGE with the wrapper's index to the handler. Timeout checks flag online
 * devices that have not yet reported. mDelayDataList and mDelayTimes are parallel lists, one entry
 * per action placed directly after a delay.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevice;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.iotfusion.sdk.scene.FusionSceneUtil;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneTaskManager;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

public class SceneExecuteModel extends BaseModel implements ISceneExecuteModel {

    /**
     * Wrappers for actions that follow a delay action, kept in action order; entry i belongs with
     * mDelayTimes entry i.
     */
    public List<SceneTaskWrapper> mDelayDataList = new ArrayList<>();
    /**
     * Stays empty until getSceneTaskExecuteList is first called. Listeners iterate this list, so
     * device updates that arrive before it is built mark nothing.
     */
    public List<SceneTaskWrapper> mDataList;
    /**
     * Holds every mesh device registered in registerDev so that unRegisterDev can detach its
     * listener.
     */
    public List<ITuyaBlueMeshDevice> mBleList = new ArrayList<>();
    /**
     * Holds every plain device registered in registerDev, for the same unregistration in
     * onDestroy.
     */
    public List<IFusionDevice> mList = new ArrayList<>();
    public SmartSceneBean mSceneBean;
    /**
     * Message code posted to the handler whenever a wrapper's success flag is set by a device
     * update.
     */
    public static final int MSG_ITEM_STATUS_CHANGE = 909;
    /**
     * Delay in seconds for each entry of mDelayDataList, at the same index.
     */
    public List<Integer> mDelayTimes = new ArrayList<>();

    public SceneExecuteModel(Context context, SafeHandler handler, SmartSceneBean mSmartSceneBean) {
        super(context, handler);
        this.mSceneBean = mSmartSceneBean;
        mDataList = new ArrayList<>();
        // Listeners are registered here, before mDataList is filled, so the device set follows the
        // scene bean passed to the constructor.
        registerDev();
    }

    private void registerDev() {
        List<SceneTask> sceneTaskList = mSceneBean.getActions();
        List<String> list = new ArrayList<>();
        if (sceneTaskList != null) {
            for (SceneTask action : sceneTaskList) {
                String entityId = action.getEntityId();
                // Group actions are skipped because they have no single device entity to listen
                // to.
                if (TextUtils.equals("deviceGroupDpIssue", action.getActionExecutor())) {
                    continue;
                }
                // A null entity id is looked up as an empty string instead.
                FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(TextUtils.isEmpty(entityId) ? "" : entityId);
                // The seen-list makes each entity register once; two actions on the same device
                // yield one listener. Entities with no device bean are never added to it.
                if (deviceBean != null && !list.contains(entityId)) {
                    // Mesh devices are split into Blue Mesh and SIG Mesh; a mesh device that is
                    // neither gets no listener but is still recorded as seen.
                    if (deviceBean.isBleMesh()) {
                        if (deviceBean.isBlueMesh()) {
                            meshListener(deviceBean.getMeshId());
                        } else if (deviceBean.isSigMesh()) {
                            sigMeshListener(deviceBean.getMeshId());
                        }
                    } else {
                        deviceListener(deviceBean.devId);
                    }
                    list.add(entityId);
                }
            }
        }
    }

    private void deviceListener(String devId) {

        // The instance is kept in mList so onDestroy can unregister the same object that
        // registered.
        IFusionDevice fusionDevice = FusionSdk.newFusionDeviceInstance(devId);
        fusionDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // Every wrapper whose device id matches is marked, so several actions on one
                // device all succeed on a single update. An empty dpStr is ignored.
                for (SceneTaskWrapper wrapper : mDataList) {
                    FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(wrapper.getEntityId());
                    if (deviceBean != null && deviceBean.devId.equals(devId)) {
                        if (!TextUtils.isEmpty(dpStr)) {
                            wrapper.setExecuteSuccess(true);
                            // indexOf returns the first equal wrapper's position, and that index
                            // is what the handler receives.
                            mHandler.sendMessage(MessageBuilder.getMessage(MSG_ITEM_STATUS_CHANGE, mDataList.indexOf(wrapper)));
                        }
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
        mList.add(fusionDevice);
    }

    private void meshListener(String nodeId) {
        // Registered under the device's mesh id. In the callback, wrappers are matched by
        // comparing their device's node id with the reported node id.
        ITuyaBlueMeshDevice blueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(nodeId);
        blueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dpStr, boolean isLocal) {
                for (SceneTaskWrapper wrapper : mDataList) {
                    FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(wrapper.getEntityId());
                    if (deviceBean != null) {
                        String meshId = deviceBean.getNodeId();
                        if (TextUtils.equals(meshId, nodeId)) {
                            if (!TextUtils.isEmpty(dpStr)) {
                                wrapper.setExecuteSuccess(true);
                                mHandler.sendMessage(MessageBuilder.getMessage(MSG_ITEM_STATUS_CHANGE, mDataList.indexOf(wrapper)));
                            }
                        }
                    }
                }
            }

            @Override
            public void onRawDataUpdate(byte[] srcData) {

            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(List<String> devIds, List<String> unBindedDevIds, String status) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
        mBleList.add(blueMeshDevice);
    }

    private void sigMeshListener(String nodeId) {
        // Works like meshListener, but the instance comes from the SIG Mesh factory; it is added
        // to the same mBleList.
        ITuyaBlueMeshDevice blueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(nodeId);
        blueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dpStr, boolean isLocal) {
                for (SceneTaskWrapper wrapper : mDataList) {
                    FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(wrapper.getEntityId());
                    if (deviceBean != null) {
                        String meshId = deviceBean.getNodeId();
                        if (TextUtils.equals(meshId, nodeId)) {
                            if (!TextUtils.isEmpty(dpStr)) {
                                wrapper.setExecuteSuccess(true);
                                mHandler.sendMessage(MessageBuilder.getMessage(MSG_ITEM_STATUS_CHANGE, mDataList.indexOf(wrapper)));
                            }
                        }
                    }
                }
            }

            @Override
            public void onRawDataUpdate(byte[] srcData) {

            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(List<String> devIds, List<String> unBindedDevIds, String status) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
        mBleList.add(blueMeshDevice);
    }


    /**
     * Detaches every listener registered in registerDev. The lists themselves are not cleared.
     */
    private void unRegisterDev() {
        if (!mList.isEmpty()) {
            for (IFusionDevice device : mList) {
                device.unRegisterDevListener();
            }
        }
        if (!mBleList.isEmpty()) {
            for (ITuyaBlueMeshDevice device : mBleList) {
                device.unRegisterMeshDevListener();
            }
        }
    }

    @Override
    public SmartSceneBean getSceneBean() {
        return mSceneBean;
    }

    @Override
    public void setSceneBean(SmartSceneBean sceneBean) {

    }

    @Override
    public boolean getSceneStatus() {
        return false;
    }

    @Override
    public boolean executeStatus() {
        return false;
    }

    @Override
    public void onDestroy() {
        unRegisterDev();
    }

    @Override
    public List<SceneTaskWrapper> getErrorSceneTaskList() {
        return null;
    }


    @Override
    public List<SceneTaskWrapper> getSceneTaskExecuteList() {
        // The list is built once; later calls return the cached list even if the scene's actions
        // change.
        if (mDataList.isEmpty()) {
            List<SceneTask> list = mSceneBean.getActions();
            if (list != null) {
                boolean isDelay = false;
                int time = 0;
                String delayTime = null;
                for (SceneTask task : list) {
                    // A delay action gets no wrapper of its own; its time and label attach to the
                    // next non-delay action.
                    if (TextUtils.equals(task.getActionExecutor(), "delay")) {
                        String minutes = (String) task.getExecutorProperty().get("minutes");
                        String seconds = (String) task.getExecutorProperty().get("seconds");
                        delayTime = null;
                        // The label uses only non-zero parts. Minutes "1" with seconds "30" gives
                        // the minute unit then the second unit, while minutes "0" with seconds "5"
                        // gives only seconds.
                        if (!TextUtils.isEmpty(minutes) && !TextUtils.equals(minutes, "0")) {
                            delayTime = minutes + mContext.getString(R.string.scene_time_unit_minute);
                        }
                        if (!TextUtils.isEmpty(seconds) && !TextUtils.equals(seconds, "0")) {
                            delayTime = (delayTime == null ? "" : delayTime) + seconds + mContext.getString(R.string.scene_time_unit_second);
                        }
                        // Total delay in seconds, with empty parts counted as 0; minutes "1" and
                        // seconds "30" give 90. Integer.parseInt throws on non-numeric text.
                        time = (TextUtils.isEmpty(minutes) ? 0 : Integer.parseInt(minutes)) * 60 + (TextUtils.isEmpty(seconds) ? 0 : Integer.parseInt(seconds));
                        isDelay = true;
                        continue;
                    }
                    SceneTaskWrapper dataWrapper = new SceneTaskWrapper(task);
                    // Wrappers start unconfirmed; success is set later by a listener, or right
                    // below for mesh devices reachable over Wi-Fi.
                    dataWrapper.setExecuteSuccess(false);
                    dataWrapper.setExtraProperty(task.getExtraProperty());
                    FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(dataWrapper.getEntityId());
                    if (deviceBean != null) {
                        dataWrapper.setDevIconUrl(deviceBean.getIconUrl());
                        if (TextUtils.isEmpty(dataWrapper.getEntityName())) {
                            dataWrapper.setEntityName(deviceBean.getName());
                        }
                        // A mesh device that is online over Wi-Fi is marked succeeded immediately.
                        // Any other device stays pending until its listener reports.
                        if (deviceBean.isBleMesh()) {
                            boolean isMeshDevWifiOnline = MeshDeviceStatusUtil.isMeshDevWifiOnline(deviceBean);
                            dataWrapper.setOnline(isMeshDevWifiOnline);
                            if (isMeshDevWifiOnline) {
                                dataWrapper.setExecuteSuccess(true);
                            }
                        } else {
                            boolean isOnline = deviceBean.getIsOnline();
                            dataWrapper.setOnline(isOnline);
                        }
                    } else {
                        // When the device no longer exists, the icon comes from the task's stored
                        // deleted-device icon.
                        dataWrapper.setDevIconUrl(task.getDeleteDevIcon());
                    }
                    if (TextUtils.equals(dataWrapper.getActionExecutor(), "deviceGroupDpIssue")) {
                        FusionGroupBean groupBean = null;
                        // The entity id is first parsed as a long for the data instance. If
                        // parsing or the lookup throws, the raw string id is looked up in the
                        // fusion group cache instead.
                        try {
                            groupBean = FusionSdk.getDataInstance()
                                    .getGroupBean(Long.parseLong(task.getEntityId()));
                        } catch (Exception e) {
                            groupBean = FusionSdk.getFusionGroupCacheManager()
                                    .getGroupBeanByFusionGroupId(task.getEntityId());
                        }
                        if (groupBean != null && groupBean.getIconUrl() != null) {
                            dataWrapper.setDevIconUrl(groupBean.getIconUrl());
                        }
                    }
                    // Actions marked as deleted devices are left out of the delay lists even when
                    // they follow a delay.
                    if (isDelay && !task.isDevDelMark()) {
                        dataWrapper.setDelay(true);
                        dataWrapper.setDeleyTime(delayTime);
                        mDelayTimes.add(time);
                        mDelayDataList.add(dataWrapper);
                    }
                    // The delay values are cleared after each non-delay action, so a delay's time
                    // and label reach only the action directly after it.
                    time = 0;
                    delayTime = null;
                    // Only task types known to SceneTaskManager enter mDataList. A delayed wrapper
                    // of unknown type still stays in mDelayDataList, so the two lists can differ.
                    if (SceneTaskManager.getInstance().taskTypeIsKnown(dataWrapper.getActionExecutor())) {
                        dataWrapper.setDevDelMark(task.isDevDelMark());
                        mDataList.add(dataWrapper);
                    }

                }
            }
        }
        return mDataList;
    }

    @Override
    public boolean resetTaskTimeOut(String entityId) {
        boolean isTimeOut = false;
        if (mDataList != null) {
            for (SceneTaskWrapper wrapper : mDataList) {
                if (TextUtils.equals(entityId, wrapper.getEntityId())) {
                    FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(wrapper.getEntityId());
                    if (deviceBean != null) {
                        boolean isOnline = deviceBean.getIsOnline();
                        if (isOnline && !wrapper.isExecuteSuccess()) {
                            wrapper.setTimeOut(true);
                            isTimeOut = true;
                        }
                    }

                }
            }
        }
        return isTimeOut;
    }

    @Override
    public boolean resetTimeOut() {
        boolean isTimeOut = false;
        if (mDataList != null) {
            for (SceneTaskWrapper wrapper : mDataList) {
                FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(wrapper.getEntityId());
                if (deviceBean != null) {
                    boolean isOnline = deviceBean.getIsOnline();
                    if (isOnline && !wrapper.isExecuteSuccess()) {
                        wrapper.setTimeOut(true);
                        isTimeOut = true;
                    }
                }
            }
        }
        return isTimeOut;
    }

    @Override
    public void delayFinish(SceneTaskWrapper task) {
        if (mDataList != null) {
            for (SceneTaskWrapper wrapper : mDataList) {
                // Both the entity id and the task id must match, so only the same action, not
                // every action on the device, is flagged as finished.
                if (TextUtils.equals(task.getEntityId(), wrapper.getEntityId())) {
                    if (TextUtils.equals(task.getId(), wrapper.getId())) {
                        wrapper.setDelayFinish(true);
                    }
                }
            }
        }
    }

    @Override
    public List<SceneTaskWrapper> getDelayDatas() {
        return mDelayDataList;
    }

    @Override
    public List<Integer> getDelayTimes() {
        return mDelayTimes;
    }
}
