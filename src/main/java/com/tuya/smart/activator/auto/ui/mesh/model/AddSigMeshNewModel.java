/*
 * Runs the same pairing flow on SIG mesh: it lists or creates the home's SIG mesh and pairs
 * through newSigActivator with a TuyaSigMeshActivatorBuilder. The bean given to addMeshDevice and
 * retryAddMeshDevice is cast to SigMeshBean, so callers must pass a bean from this class's own
 * mesh calls. When a run finishes, devices the activator never reported are recorded and sent as
 * failures before the finish message, so the inherited progress count includes them.
 */
package com.tuya.smart.activator.auto.ui.mesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

public class AddSigMeshNewModel extends AddMeshNewModel{



    public AddSigMeshNewModel(Context context, SafeHandler mHandler, ArrayList<SearchDeviceBean> searchDeviceBeans) {
        super(context, mHandler, searchDeviceBeans);
    }

    public AddSigMeshNewModel(Context context, SafeHandler mHandler, ArrayList<SearchDeviceBean> searchDeviceBeans, ArrayList<DeviceBean> addDevice, ArrayList<String> failDevice, ArrayList<String> failTryDevice) {
        super(context, mHandler, searchDeviceBeans, addDevice, failDevice, failTryDevice);
    }

    @Override
    public void addMeshDevice(BlueMeshBean bean) {
        // The timeout is 100 plus 30 for each device beyond three: for example, 6 devices give 100
        // + 3 * 30 = 190, and three or fewer give 100.
        int time = 100;
        if(foundDevice.size()>3){
            time+=(foundDevice.size() -3)*30;
        }
        // The cast throws ClassCastException if the bean is not a SigMeshBean.
        SigMeshBean sigMeshBean = (SigMeshBean) bean;
        TuyaSigMeshActivatorBuilder builder = new TuyaSigMeshActivatorBuilder()
                .setSearchDeviceBeans(foundDevice)
                .setSigMeshBean(sigMeshBean)
                .setTimeOut(time)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onError(String mac, String code, String error) {
                        // A "103" error stops the run and reports a network error without
                        // recording a device.
                        if(code.equals("103")){
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(WHAT_MESH_ADD_NETWORK_ERROR,code,error);
                        }else {
                            if (TextUtils.isEmpty(mac)) {
                                return;
                            }
                            // This pass never adds to failTryDevice, whatever the code, so only
                            // MACs restored by the constructor appear as retryable.
                            failDevice.add(mac);
                            resultSuccess(WHAT_MESH_ADD_DEVICE_FAIL, mac);
                        }
                    }

                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        addDevice.add(deviceBean);
                        failDevice.remove(mac);
                        resultSuccess(WHAT_MESH_ADD_DEVICE_SUCC, deviceBean.getDevId()+ "|" + mac);
                    }

                    @Override
                    public void onFinish() {
                        configTime = System.currentTimeMillis() - configTime;
                        // Any devices past the progress count in foundDeviceTemp order are marked
                        // failed one by one before FINISH: with 5 found, 2 added and 1 failed,
                        // indices 3 and 4 become failures.
                        List<SearchDeviceBean> noConfigDevcie = filterNoConfigDevcie();
                        for (SearchDeviceBean searchDeviceBean : noConfigDevcie) {
                            failDevice.add(searchDeviceBean.getMacAdress());
                            resultSuccess(WHAT_MESH_ADD_DEVICE_FAIL, searchDeviceBean.getMacAdress());
                        }
                        resultSuccess(WHAT_MESH_ADD_DEVICE_FINISH, null);
                    }
                });
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(builder);
        iTuyaBlueMeshActivator.startActivator();
    }

    @Override
    public void createMesh(String meshName) {
        TuyaHomeSdk.newHomeInstance(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId())
                .createSigMesh(new ITuyaResultCallback<SigMeshBean>() {
                    @Override
                    public void onSuccess(SigMeshBean bean) {
                        resultSuccess(WHAT_MESH_CREATE_MESH_SUCC, bean);
                    }

                    @Override
                    public void onError(String code, String error) {
                        // Code "103" is reported as a network error; any other code is reported as
                        // a creation failure.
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
        // Reuses the first SIG mesh of the current home; a null or empty list falls back to
        // createMesh.
        TuyaHomeSdk.getSigMeshInstance().requestSigMeshList(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId(), new IRequestSigMeshListCallback() {
            @Override
            public void onSuccess(ArrayList<SigMeshBean> beans) {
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
    public SearchDeviceBean getFailBeanByMac(String mac){
        for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
            if(android.text.TextUtils.equals(mac,searchDeviceBean.getMacAdress())){
                return searchDeviceBean;
            }
        }
        return null;
    }

    @Override
    public void retryAddMeshDevice(SearchDeviceBean searchBean, BlueMeshBean bean) {
        ArrayList<SearchDeviceBean> objects = new ArrayList<>();
        objects.add(searchBean);
        // As in the parent, the MAC moves from the failure sets into retryDevice before the retry
        // starts.
        failTryDevice.remove(searchBean.getMacAdress());
        failDevice.remove(searchBean.getMacAdress());
        retryDevice.clear();
        retryDevice.add(searchBean.getMacAdress());

        SigMeshBean sigMeshBean = (SigMeshBean) bean;
        // A single-device SIG activator with the fixed timeout of 50.
        TuyaSigMeshActivatorBuilder builder = new TuyaSigMeshActivatorBuilder()
                .setSearchDeviceBeans(objects)
                .setSigMeshBean(sigMeshBean)
                .setTimeOut(50)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onError(String mac, String code, String error) {
                        // Leaves the retry set first, whatever the error code.
                        retryDevice.remove(mac);
                        if(code.equals("103")){
                            // A "103" error during a retry records the device as failed, so it
                            // stays in the progress count.
                            failDevice.add(mac);
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(WHAT_MESH_ADD_NETWORK_ERROR,code,error);
                        }else {
                            if (TextUtils.isEmpty(mac)) {
                                return;
                            }
                            // Failures during a SIG retry are never flagged as retryable.
                            failDevice.add(mac);
                            resultSuccess(WHAT_MESH_ADD_DEVICE_FAIL, mac);
                        }
                    }

                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        addDevice.add(deviceBean);
                        failDevice.remove(mac);
                        retryDevice.remove(mac);
                        resultSuccess(WHAT_MESH_ADD_DEVICE_SUCC, deviceBean.getDevId() + "|" + mac);
                    }

                    @Override
                    public void onFinish() {
                        configTime = System.currentTimeMillis() - configTime;
                        // If the MAC is still being retried and was not recorded as failed,
                        // neither callback reported the device, so it is moved from retryDevice to
                        // failDevice and reported, which keeps the progress count unchanged.
                        if (searchBean!=null && retryDevice.contains(searchBean.getMacAdress())&&!failDevice.contains(searchBean.getMacAdress())) {
                            failDevice.add(searchBean.getMacAdress());
                            retryDevice.remove(searchBean.getMacAdress());
                            resultSuccess(WHAT_MESH_ADD_DEVICE_FAIL, searchBean.getMacAdress());
                        }
                        // The finish message is sent in every case, after any failure found just
                        // above.
                        resultSuccess(WHAT_MESH_ADD_DEVICE_FINISH, null);
                    }
                });
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(builder);
        iTuyaBlueMeshActivator.startActivator();
    }
}
