/*
 * Runs one classic Bluetooth mesh session for the current home and passes its device events to
 * listeners that callers register per id. startClient finds the first mesh of the current home and
 * calls initMesh. initMesh creates the mesh device instance, attaches iMeshDevListener and
 * initializes the SDK mesh, and startClient then schedules the SDK client start one second later
 * if the mesh has devices. SDK callbacks come in on iMeshDevListener, which turns node ids into
 * DeviceBeans and calls the matching entry in mListenerMap. A non-null mBlueMeshBean marks an
 * initialized session, and onDestroy clears it and stops the client.
 */
package com.tuya.smart.bluemesh.manager;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.util.PermissionUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.FamilyManager;

public class MeshClientManager {

    public static final String TAG = "MeshClientManager";

    /**
     * 2 * 60 * 1000 = 120000 ms. This is the search time passed to the SDK startClient.
     */
    public static final long BLE_SEARCH_TIME = 2 * 60 * 1000;

    public ITuyaBlueMeshDevice mTuyaBlueMesh;
    /**
     * Holds one listener per key, so registering again under the same key replaces the earlier
     * listener. Data-point and status dispatch look up the DeviceBean's device id, while
     * onDevInfoUpdate and onRemoved look up the raw id argument.
     */
    public Map<String, IDevListener> mListenerMap = new HashMap<>();
    public static final long HANDLER_DELAY_MILLIS = 1000;
    public BlueMeshBean mBlueMeshBean;

    /**
     * new Handler() with no Looper binds to the Looper of the thread that builds the singleton,
     * and it throws if that thread has none.
     */
    public Handler mHandler = new Handler();

    public static class ViewHolder {
        public static MeshClientManager instance = new MeshClientManager();
    }


    public static MeshClientManager getInstance() {
        return ViewHolder.instance;
    }

    /**
     * 在进入家庭的时候初始化mesh
     */
    public void initMesh(BlueMeshBean blueMeshBean) {
        // A previous session is torn down only when a new non-null bean is given. Passing null
        // leaves the current session untouched.
        if (mBlueMeshBean != null && blueMeshBean != null) {
            this.onDestroy();
        }
        if (blueMeshBean == null) {
            return;
        }
        // Example: session A is active and a bean with an empty mesh id arrives. A is destroyed
        // above, nothing new is set up here, and mBlueMeshBean stays null.
        if (TextUtils.isEmpty(blueMeshBean.getMeshId())) {
            return;
        }
        // The bean is set before the listener is registered, so onDpUpdate's null check passes for
        // callbacks from the new instance.
        mBlueMeshBean = blueMeshBean;
        mTuyaBlueMesh = TuyaHomeSdk.newBlueMeshDeviceInstance(blueMeshBean.getMeshId());
        mTuyaBlueMesh.registerMeshDevListener(iMeshDevListener);

        TuyaHomeSdk.getTuyaBlueMeshClient().initMesh(mBlueMeshBean.getMeshId(), AppContextHolder.defaultParams);

    }

    /**
     * Teardown order: destroy the SDK mesh by id, detach and destroy the device instance, clear
     * the bean, then stop the client. mTuyaBlueMesh keeps its reference; only mBlueMeshBean is
     * cleared, and that is the field startClient and onDpUpdate test.
     */
    public void onDestroy() {
        if (mBlueMeshBean != null) {
            TuyaHomeSdk.getTuyaBlueMeshClient().destroyMesh(mBlueMeshBean.getMeshId());
        }

        if (mTuyaBlueMesh != null) {
            mTuyaBlueMesh.unRegisterMeshDevListener();
            mTuyaBlueMesh.onDestroy();
        }
        mBlueMeshBean = null;
        stopClient();
    }

    public void registerMeshDevListener(String nodeId, IDevListener devListener) {
        mListenerMap.put(nodeId, devListener);
    }

    public void unregisterMeshDevListener(String nodeId, IDevListener devListener) {
        IDevListener IDevListener = mListenerMap.get(nodeId);
        // The entry is removed only if it equals the listener given. A late unregister therefore
        // cannot drop a newer listener stored under the same key.
        if (IDevListener != null && devListener.equals(IDevListener)) {
            mListenerMap.remove(nodeId);
        }
    }

    /**
     * Mesh数据变化监听,当监听到有MeshId中的设备数据改变或者状态的改变时
     * 刷新设备状态
     */
    public IMeshDevListener iMeshDevListener = new IMeshDevListener() {
        @Override
        public void onDpUpdate(String nodeId, String dpStr, boolean isLocal) {
            // Data-point updates that arrive while no session is held are dropped.
            if (mBlueMeshBean != null) {
                //获取本地子设备的信息，本地子设备不存在的话回调null
                DeviceBean deviceBean = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(nodeId);
                if (deviceBean != null) {
                    IDevListener iDevListener = mListenerMap.get(deviceBean.getDevId());
                    if (iDevListener != null) {
                        iDevListener.onDpUpdate(deviceBean.getDevId(), dpStr);
                    }
                }
            }
        }

        @Override
        public void onRawDataUpdate(byte[] bytes) {

        }

        // Both loops do the same thing. The lists only choose which nodes to report, and the
        // online flag sent comes from each DeviceBean's getIsOnline, not from the list it was in.
        @Override
        public void onStatusChanged(List<String> onLineNodeList, List<String> offLineNodeList, String meshId) {
            //通知在线的设备
            if (onLineNodeList != null) {
                for (String onLineId : onLineNodeList) {
                    DeviceBean childDevice = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(onLineId);
                    if (childDevice != null) {
                        notifyDeviceStatusChange(childDevice, childDevice.getIsOnline());
                    }
                }

            }
            //通知离线的设备
            if (offLineNodeList != null) {
                for (String offLineId : offLineNodeList) {
                    DeviceBean childDevice = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(offLineId);
                    if (childDevice != null) {
                        notifyDeviceStatusChange(childDevice, childDevice.getIsOnline());
                    }
                }
            }

        }

        @Override
        public void onDevInfoUpdate(String nodeId) {
            IDevListener iDevListener = mListenerMap.get(nodeId);
            if (iDevListener != null) {
                iDevListener.onDevInfoUpdate(nodeId);
            }
        }

        @Override
        public void onRemoved(String nodeId) {

            IDevListener iDevListener = mListenerMap.get(nodeId);
            if (iDevListener != null) {
                iDevListener.onRemoved(nodeId);
            }
        }

        @Override
        public void onNetworkStatusChanged(String deviceId, boolean status) {
        }
    };

    /**
     * 通知设备在线、离线的变化(刷新UI)
     */
    private void notifyDeviceStatusChange(DeviceBean devBean, boolean isOnline) {
        // For a BLE-mesh-Wi-Fi device, the device itself is notified with isOnline. Then every
        // sub-device of the current mesh id is notified with its own stored online flag. Any other
        // device notifies only its own listener.
        if (devBean.isBleMeshWifi()) {//产品类型为 BleMesh设备
            //通知当前设备（目标设备）
            IDevListener iDevListener = mListenerMap.get(devBean.getDevId());
            if (iDevListener != null) {
                iDevListener.onStatusChanged(devBean.getDevId(), isOnline);
            }
            if (mBlueMeshBean != null) {
                //通知作为Mesh属下的wifi设备
                List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getSubDeviceBean(mBlueMeshBean.getMeshId());
                for (DeviceBean deviceBean : deviceBeanList) {
                    IDevListener iDevListener2 = mListenerMap.get(deviceBean.getDevId());
                    if (iDevListener2 != null) {
                        //通知wifi的在线情况
                        iDevListener2.onStatusChanged(deviceBean.getDevId(), deviceBean.getIsOnline());
                    }
                }
            }
        } else {
            IDevListener iDevListener = mListenerMap.get(devBean.getDevId());
            if (iDevListener != null) {
                iDevListener.onStatusChanged(devBean.getDevId(), isOnline);
            }
        }
    }

    /**
     * 需要时根据当前家庭初始化mesh，并延时startClient
     */
    public void startClient() {
        // A resource flag can turn mesh support off entirely, and then nothing is initialized or
        // started.
        if (!TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support)) {
            return;
        }
        if (PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_ADMIN)
                && PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH)) {
            // Setup happens only when no session is held. An existing session is reused, and
            // onDestroy is what forces a fresh lookup.
            if (mBlueMeshBean == null) {
                BlueMeshBean blueMeshBean = null;
                // A current home id of 0 leaves blueMeshBean null, so the method returns without
                // setup. Only the first mesh in the home's list is used.
                if (FamilyManager.getInstance().getCurrentHomeId() != 0) {
                    ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
                    if (iTuyaHome.getHomeBean() == null) {
                        return;
                    }
                    List<BlueMeshBean> deviceBeans = iTuyaHome.getHomeBean().getMeshList();
                    if (deviceBeans != null && !deviceBeans.isEmpty()) {
                        blueMeshBean = deviceBeans.get(0);
                    }
                }
                if (blueMeshBean == null) {
                    return;
                }
                initMesh(blueMeshBean);
                // initMesh can leave the bean null, for example when the mesh id is empty, so this
                // check stops the code below from dereferencing it.
                if (mBlueMeshBean == null) {
                    return;
                }
            }

            //根据meshId获取设备列表，如果设备列表为空，就不需要startClient了
            List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mBlueMeshBean.getMeshId());
            if (deviceBeans == null || deviceBeans.isEmpty()) {
                return;
            }
            // The SDK start runs after HANDLER_DELAY_MILLIS (1000 ms) on mHandler's thread. It
            // reads mBlueMeshBean when it runs, not when it was posted.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TuyaHomeSdk.getTuyaBlueMeshClient().startClient(mBlueMeshBean, BLE_SEARCH_TIME);
                }
            }, HANDLER_DELAY_MILLIS);

        }
    }

    public void stopClient() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
    }

    public void startSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().startSearch();
    }

    public void stopSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
    }

    /**
     * 已连接时查询各个子设备的在线状态，否则先连接mesh
     */
    public void requestMeshStatus() {
        // When already connected, it asks for local online status, and the callback ignores both
        // outcomes. Otherwise it falls back to startClient, which may set up and start the mesh.
        if (TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED) {
            if (mTuyaBlueMesh != null) {
                mTuyaBlueMesh.queryAllOnLineStatusByLocal(new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        } else {
            startClient();
        }
    }
}
