/*
 * Runs Bluetooth mesh pairing: it checks Bluetooth, finds or creates the current home's mesh, then
 * pairs the discovered devices into it. Each outcome goes to resultSuccess or resultError with one
 * of the WHAT_ codes. Callers first obtain a mesh through queryAndCreateMeshList, which falls back
 * to createMesh, and then pass that bean to addMeshDevice. During pairing, the activator callbacks
 * fill addDevice and failDevice, and their combined size is the progress count. finish and
 * onDestroy stop the client and the activator.
 */
package com.tuya.smart.activator.auto.ui.mesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.ui.kit.utils.BluetoothUtils;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AddMeshDeviceModel extends BaseModel implements IAddMeshModel {

    public static final String TAG = "AddMeshDeviceModel huohuo";

    /**
     * Devices paired successfully, in the order their onSuccess callbacks arrived.
     */
    public ArrayList<DeviceBean> addDevice = new ArrayList<>();
    /**
     * MACs of devices whose pairing reported an error; a later success for the same MAC removes
     * it, and being a set, repeated errors count once.
     */
    public Set<String> failDevice = new HashSet<>();
    /**
     * Failed MACs whose error code was "20019"; in this class MACs are only ever added here.
     */
    public Set<String> failTryDevice = new HashSet<>();

    public long configTime;

    /**
     * Activator for the current pairing run; it is null until addMeshDevice runs and is set back
     * to null by finish.
     */
    public ITuyaBlueMeshActivator iTuyaBlueMeshActivator;

    //已发现的设备
    public ArrayList<SearchDeviceBean> foundDevice = new ArrayList<>();
    //已发现设备的副本 从初始列表获取
    public ArrayList<SearchDeviceBean> foundDeviceTemp = new ArrayList<>();

    /**
     * Message codes passed with resultSuccess and resultError.
     */
    public final static int WHAT_MESH_FOUND_DEVICE = 16;
    public final static int WHAT_MESH_CREATE_MESH_SUCC = 17;
    public final static int WHAT_MESH_CREATE_MESH_FAIL = 18;
    public final static int WHAT_MESH_ADD_DEVICE_SUCC = 19;
    public final static int WHAT_MESH_ADD_DEVICE_FAIL = 20;
    public final static int WHAT_MESH_FOUND_DEVICE_NULL = 21;
    public final static int WHAT_MESH_ADD_DEVICE_FINISH = 22;
    public final static int WHAT_MESH_ADD_NETWORK_ERROR = 23;

    /**
     * Return values of checkBluetooth; 0, returned when there is no context, matches none of them.
     */
    public final static int MESH_BLUETOOTH_OPEN = 1;
    public final static int MESH_BLUETOOTH_CLOSE = 2;
    public final static int MESH_BLUETOOTH_NULL = -1;


    /**
     * Both lists receive the same beans: foundDevice is what addMeshDevice pairs, and
     * foundDeviceTemp is what getFoundDevice and the subclass lookups read.
     */
    public AddMeshDeviceModel(Context context, SafeHandler mHandler, ArrayList<SearchDeviceBean> searchDeviceBeans) {
        super(context, mHandler);
        this.foundDevice.addAll(searchDeviceBeans);
        this.foundDeviceTemp.addAll(searchDeviceBeans);
    }

    @Override
    public int checkBluetooth() {
        if (mContext == null) {
            return 0;
        }
        // BLE support is checked before the enabled state, so a phone without BLE gets
        // MESH_BLUETOOTH_NULL whatever its adapter state.
        if (!BluetoothUtils.isBleSupported(mContext)) {
            return MESH_BLUETOOTH_NULL;
        }
        if (BluetoothUtils.isBluetoothEnabled()) {
            return MESH_BLUETOOTH_OPEN;
        }

        return MESH_BLUETOOTH_CLOSE;
    }

    @Override
    public void createMesh(String meshName) {
        // Creates a mesh named meshName in the current home; a success is reported the same way as
        // an existing mesh found by queryAndCreateMeshList.
        TuyaHomeSdk.newHomeInstance(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId())
                .createBlueMesh(meshName, new ITuyaResultCallback<BlueMeshBean>() {
                    @Override
                    public void onSuccess(BlueMeshBean bean) {
                        resultSuccess(WHAT_MESH_CREATE_MESH_SUCC, bean);
                    }

                    @Override
                    public void onError(String code, String error) {
                        // Code "103" is reported as a network error; any other code is reported as
                        // a mesh creation failure.
                        if(code.equals("103")){
                            resultError(WHAT_MESH_ADD_NETWORK_ERROR,code,error);
                        }else {
                            resultError(WHAT_MESH_CREATE_MESH_FAIL,code,error);
                        }
                    }
                });
    }


    @Override
    public void queryAndCreateMeshList(String defaultName) {
        // Reuses the first mesh the home already has; a null or empty list falls through to
        // createMesh with defaultName, so both paths end in WHAT_MESH_CREATE_MESH_SUCC with a
        // bean.
        TuyaHomeSdk.getMeshInstance().requestMeshList(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId(), new IRequestMeshListCallback() {
            @Override
            public void onSuccess(ArrayList<BlueMeshBean> beans) {
                if (beans != null && !beans.isEmpty()) {
                    resultSuccess(WHAT_MESH_CREATE_MESH_SUCC, beans.get(0));
                } else {
                    createMesh(defaultName);
                }
            }

            @Override
            public void onError(String s, String s1) {
                if(s.equals("103")){
                    resultError(WHAT_MESH_ADD_NETWORK_ERROR,s,s1);
                }else {
                    resultError(WHAT_MESH_CREATE_MESH_FAIL,s,s1);
                }

            }
        });
    }

    @Override
    public void addMeshDevice(BlueMeshBean bean) {
        // The timeout is 100 plus 15 for each device beyond five: for example, 8 devices give 100
        // + 3 * 15 = 145, and five or fewer give 100.
        int time = 100;
        if(foundDevice.size()>5){
            time+=(foundDevice.size() -5)*15;
        }
        TuyaBlueMeshActivatorBuilder builder = new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(foundDevice)
                .setVersion("1.0")
                .setBlueMeshBean(bean)
                .setTimeOut(time)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onError(String mac, String code, String error) {
                        // A "103" error stops the whole run and is reported as a network error
                        // without being recorded against any device.
                        if(code.equals("103")){
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(WHAT_MESH_ADD_NETWORK_ERROR,code,error);
                        }else {
                            // Errors without a MAC are dropped, so they add nothing to failDevice
                            // or to the progress count.
                            if (TextUtils.isEmpty(mac)) {
                                return;
                            }
                            if (code.equals("20019")) {
                                failTryDevice.add(mac);
                            }
                            failDevice.add(mac);
                            // A single device's failure is sent through resultSuccess as a normal
                            // progress message, with the MAC as payload.
                            resultSuccess(WHAT_MESH_ADD_DEVICE_FAIL, mac);
                        }
                    }

                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        addDevice.add(deviceBean);
                        failDevice.remove(mac);
                        // The payload joins the device id and the MAC with "|".
                        resultSuccess(WHAT_MESH_ADD_DEVICE_SUCC, deviceBean.getDevId()+ "|" + mac);
                    }

                    @Override
                    public void onFinish() {
                        // Turns the start timestamp set just before startActivator into the
                        // elapsed time.
                        configTime = System.currentTimeMillis() - configTime;
                        resultSuccess(WHAT_MESH_ADD_DEVICE_FINISH, null);
                    }
                });
        // Set before the activator starts, so that onFinish measures from here.
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(builder);
        iTuyaBlueMeshActivator.startActivator();
    }



    @Override
    public int getConfigProgress() {
        // Progress is the number of successes plus distinct failed MACs; a device that fails and
        // later succeeds is removed from failDevice, so it is not counted twice.
        return addDevice.size() + failDevice.size() ;
    }

    /**
     * Returns the copy foundDeviceTemp rather than foundDevice.
     */
    public ArrayList<SearchDeviceBean> getFoundDevice() {
        return foundDeviceTemp;
    }


    public String getMeshName(BlueMeshBean bean) {
        // The mesh name given is the bean's code.
        return bean.getCode();
    }

    /**
     * 此方法会用缓存中的设备名称更新已添加设备的名称。
     */
    @Override
    public synchronized ArrayList<DeviceBean> getAddDevice() {
        // Devices that are not in the cache keep their current name; the method returns the live
        // field, not a copy.
        for (DeviceBean bean : addDevice) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());
            if (deviceBean != null) {
                bean.setName(deviceBean.getName());
            }
        }
        return addDevice;
    }

    /**
     * Setting the activator to null makes a second call do nothing; onDestroy does not clear it.
     */
    public void finish(){
        if(iTuyaBlueMeshActivator!=null){
            TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
            iTuyaBlueMeshActivator.stopActivator();
            iTuyaBlueMeshActivator = null;
        }
    }

    @Override
    public void onDestroy() {
        // Clearing addDevice also lowers getConfigProgress.
        addDevice.clear();
        if(iTuyaBlueMeshActivator!=null){
            TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
            iTuyaBlueMeshActivator.stopActivator();
        }

    }

}
