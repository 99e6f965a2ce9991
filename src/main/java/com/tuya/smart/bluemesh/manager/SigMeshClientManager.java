/*
 * Runs one SIG mesh session for the current home and passes its device events to listeners
 * registered per id. It follows the same sequence as the classic mesh manager: startClient finds
 * the home's first SIG mesh, initMesh creates the device instance, attaches iMeshDevListener and
 * initializes the SDK mesh, and the SDK client is then started at once if the mesh has devices. A
 * non-null mSigMeshBean marks an initialized session, and onDestroy clears it and stops the
 * client.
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
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.FamilyManager;

public class SigMeshClientManager {

    public static final String TAG = "SigMeshClientManager";

    /**
     * 2 * 60 * 1000 = 120000 ms. This is the search time passed to the SDK startClient.
     */
    public static final long BLE_SEARCH_TIME = 2 * 60 * 1000;

    public ITuyaBlueMeshDevice mTuyaSigMesh;
    /**
     * One listener per key, and a second registration under the same key replaces the first.
     * Dispatch uses the DeviceBean's device id for data and status events, and the raw id argument
     * for onDevInfoUpdate and onRemoved.
     */
    public Map<String, IDevListener> mListenerMap = new HashMap<>();
    public static final long HANDLER_DELAY_MILLIS = 200;
    public SigMeshBean mSigMeshBean;

    /**
     * new Handler() binds to the Looper of the thread that creates the singleton, and it throws if
     * that thread has none.
     */
    public Handler mHandler = new Handler();

    public static class ViewHolder {
        public static SigMeshClientManager instance = new SigMeshClientManager();
    }


    public static SigMeshClientManager getInstance() {
        return ViewHolder.instance;
    }

    /**
     * 在进入家庭的时候初始化sigmesh
     */
    public void initMesh(SigMeshBean sigMeshBean) {
        // A previous session is destroyed only when a new non-null bean is given. A null bean
        // leaves the current session as it is.
        if (mSigMeshBean != null && sigMeshBean != null) {
            this.onDestroy();
        }
        if (sigMeshBean == null) {
            return;
        }

        // A bean with an empty mesh id sets nothing up. If it replaced an earlier session, that
        // session is already gone and mSigMeshBean stays null.
        if (TextUtils.isEmpty(sigMeshBean.getMeshId())) {
            return;
        }

        // The bean is assigned before the listener is attached, so onDpUpdate's null check passes
        // for the new instance's callbacks.
        mSigMeshBean = sigMeshBean;
        mTuyaSigMesh = TuyaHomeSdk.newSigMeshDeviceInstance(sigMeshBean.getMeshId());
        mTuyaSigMesh.registerMeshDevListener(iMeshDevListener);

        TuyaHomeSdk.getTuyaSigMeshClient().initMesh(mSigMeshBean.getMeshId(), AppContextHolder.defaultParams);

    }

    /**
     * Teardown order: destroy the SDK mesh by id, detach and destroy the device instance, clear
     * the bean, then stop the client. Only mSigMeshBean is cleared; mTuyaSigMesh keeps its
     * reference.
     */
    public void onDestroy() {
        if (mSigMeshBean != null) {
            TuyaHomeSdk.getTuyaSigMeshClient().destroyMesh(mSigMeshBean.getMeshId());
        }

        if (mTuyaSigMesh != null) {
            mTuyaSigMesh.unRegisterMeshDevListener();
            mTuyaSigMesh.onDestroy();
        }
        mSigMeshBean = null;
        stopClient();
    }

    public void registerMeshDevListener(String nodeId, IDevListener devListener) {
        mListenerMap.put(nodeId, devListener);
    }

    public void unregisterMeshDevListener(String nodeId, IDevListener devListener) {
        IDevListener IDevListener = mListenerMap.get(nodeId);
        // The entry is removed only if it equals the listener given. This keeps a newer listener
        // under the same key from being removed by an older unregister.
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
            // Data-point updates that arrive with no session held are ignored.
            if (mSigMeshBean != null) {
                //获取本地子设备的信息，本地子设备不存在的话回调null
                DeviceBean deviceBean = mTuyaSigMesh.getMeshSubDevBeanByNodeId(nodeId);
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

        // The online flag reported comes from each DeviceBean, not from the list the node id
        // arrived in. So both loops behave the same and differ only in which nodes they cover.
        @Override
        public void onStatusChanged(List<String> onLineNodeList, List<String> offLineNodeList, String meshId) {
            //通知在线的设备
            if (onLineNodeList != null) {
                for (String onLineId : onLineNodeList) {
                    DeviceBean childDevice = mTuyaSigMesh.getMeshSubDevBeanByNodeId(onLineId);
                    if (childDevice != null) {
                        notifyDeviceStatusChange(childDevice, childDevice.getIsOnline());
                    }
                }

            }
            //通知离线的设备
            if (offLineNodeList != null) {
                for (String offLineId : offLineNodeList) {
                    DeviceBean childDevice = mTuyaSigMesh.getMeshSubDevBeanByNodeId(offLineId);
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
        // For a SIG-mesh-Wi-Fi device, sub-devices are found by this device's own id, and each one
        // is given the parent's isOnline value rather than its own stored flag. Any other device
        // notifies only its own listener.
        if (devBean.isSigMeshWifi()) {//产品类型为 SigMesh设备
            //通知当前设备（目标设备）
            IDevListener iDevListener = mListenerMap.get(devBean.getDevId());
            if (iDevListener != null) {
                iDevListener.onStatusChanged(devBean.getDevId(), isOnline);
            }
            //通知作为Mesh属下的wifi设备
            List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getSubDeviceBean(devBean.getDevId());
            for (DeviceBean deviceBean : deviceBeanList) {
                IDevListener iDevListener2 = mListenerMap.get(deviceBean.getDevId());
                if (iDevListener2 != null) {
                    //通知wifi的在线情况，在线状态跟随ble-mesh设备
                    iDevListener2.onStatusChanged(deviceBean.getDevId(), isOnline);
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
     * 需要时根据当前家庭初始化sigmesh，并startClient
     */
    public void startClient() {
        // A resource flag can turn mesh support off, and then nothing is set up or started.
        if (!TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support)) {
            return;
        }
        if (PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_ADMIN)
                && PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH)) {
            // Setup runs only when no session is held. After onDestroy the next call looks up the
            // current home again.
            if (mSigMeshBean == null) {
                SigMeshBean blueMeshBean = null;
                // A home id of 0 means no home is chosen, so there is nothing to initialize. Only
                // the first entry of the home's SIG mesh list is used.
                if (FamilyManager.getInstance().getCurrentHomeId() != 0) {
                    ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
                    if (iTuyaHome.getHomeBean() == null) {
                        return;
                    }
                    List<SigMeshBean> deviceBeans = iTuyaHome.getHomeBean().getSigMeshList();
                    if (deviceBeans != null && !deviceBeans.isEmpty()) {
                        blueMeshBean = deviceBeans.get(0);
                    }
                }
                if (blueMeshBean == null) {
                    return;
                }
                initMesh(blueMeshBean);
                // initMesh can still leave the bean null, for example when the mesh id is empty,
                // so this check guards the dereference below.
                if (mSigMeshBean == null) {
                    return;
                }
            }

            //根据meshId获取设备列表，如果设备列表为空，就不需要startClient了
            List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mSigMeshBean.getMeshId());
            // An empty or missing device list for this mesh means the client is not started.
            if (deviceBeans == null || deviceBeans.isEmpty()) {
                return;
            }
            // The SDK client starts at once here, with no Handler delay, using the 120000 ms
            // search time.
            TuyaHomeSdk.getTuyaSigMeshClient().startClient(mSigMeshBean, BLE_SEARCH_TIME);

        }
    }

    public void stopClient() {
        TuyaHomeSdk.getTuyaSigMeshClient().stopClient();
    }

    public void startSearch() {
        TuyaHomeSdk.getTuyaSigMeshClient().startSearch();
    }

    public void stopSearch() {
        TuyaHomeSdk.getTuyaSigMeshClient().stopSearch();
    }

    /**
     * 已连接时查询各个子设备的在线状态，否则先连接mesh
     */
    public void requestMeshStatus() {
        // When connected, it queries local online status and passes no callback. Otherwise it runs
        // startClient, which may set up and start the SIG mesh.
        if (TuyaHomeSdk.getTuyaSigMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED) {
            if (mTuyaSigMesh != null) {
                mTuyaSigMesh.queryAllOnLineStatusByLocal(null);
            }
        } else {
            startClient();
        }
    }
}
