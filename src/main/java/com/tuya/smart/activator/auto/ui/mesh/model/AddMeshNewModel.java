/*
 * Extends the mesh pairing model with a retry for a single device and with lookups that map the
 * failure MAC sets back to discovered SearchDeviceBeans. The second constructor restores the
 * added, failed and retryable sets from earlier lists, so a new model can continue an earlier run.
 * retryAddMeshDevice pairs one device with a new activator and tracks it in retryDevice while it
 * is in flight. filterNoConfigDevcie uses the progress count plus retryDevice to find devices that
 * were never reached.
 */
package com.tuya.smart.activator.auto.ui.mesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddMeshNewModel extends AddMeshDeviceModel {

    /**
     * MAC of the device now being retried; it is cleared when a retry starts and emptied again on
     * that device's success or error.
     */
    public Set<String> retryDevice = new HashSet<>();

    public AddMeshNewModel(Context context, SafeHandler mHandler, ArrayList<SearchDeviceBean> searchDeviceBeans) {
        super(context, mHandler, searchDeviceBeans);
    }

    /**
     * Restored failure lists go into sets, so a MAC repeated in the input is kept once.
     */
    public AddMeshNewModel(Context context, SafeHandler mHandler, ArrayList<SearchDeviceBean> searchDeviceBeans, ArrayList<DeviceBean> addDevice, ArrayList<String> failDevice, ArrayList<String> failTryDevice) {
        super(context, mHandler, searchDeviceBeans);
        this.addDevice.clear();
        this.failDevice.clear();
        this.failTryDevice.clear();
        this.addDevice.addAll(addDevice);
        this.failDevice.addAll(failDevice);
        this.failTryDevice.addAll(failTryDevice);
    }

    /**
     * 用于结束配网时，过滤出一直未配置的设备
     */
    public List<SearchDeviceBean> filterNoConfigDevcie() {
        List<SearchDeviceBean> searchDeviceBeans = new ArrayList<>();
        // Assumes devices are reached in foundDeviceTemp order and skips the first
        // progress-plus-retry entries: with 10 found, 4 added, 2 failed and 1 retrying, it returns
        // indices 7 to 9; a count at or above the list size returns an empty list.
        for (int i = getConfigProgress() + retryDevice.size(); i < foundDeviceTemp.size(); i++) {
            SearchDeviceBean searchDeviceBean = foundDeviceTemp.get(i);
            searchDeviceBeans.add(searchDeviceBean);
        }
        return searchDeviceBeans;
    }

    public List<SearchDeviceBean> getAddFailDevice() {
        List<SearchDeviceBean> failList = new ArrayList<>();
        // Each failed MAC adds every discovered bean with that MAC, in set iteration order; a MAC
        // with no discovered bean adds nothing.
        for (String mac : failDevice) {
            for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
                if (searchDeviceBean.getMacAdress().equals(mac)) {
                    failList.add(searchDeviceBean);
                }
            }
        }
        return failList;
    }

    public List<SearchDeviceBean> getAddFailTryDevice() {
        List<SearchDeviceBean> failList = new ArrayList<>();
        // Same matching as getAddFailDevice, applied to the retryable failures.
        for (String mac : failTryDevice) {
            for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
                if (searchDeviceBean.getMacAdress().equals(mac)) {
                    failList.add(searchDeviceBean);
                }
            }
        }
        return failList;
    }

    public SearchDeviceBean getFailBeanByMac(String mac){
        for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
            // Uses TextUtils.equals, which is null-tolerant, and returns the first match or null.
            if(android.text.TextUtils.equals(mac,searchDeviceBean.getMacAdress())){
                return searchDeviceBean;
            }
        }
        return null;
    }


    public List<SearchDeviceBean> getRetryDevice() {
        List<SearchDeviceBean> failList = new ArrayList<>();
        for (String mac : retryDevice) {
            for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
                if (searchDeviceBean.getMacAdress().equals(mac)) {
                    failList.add(searchDeviceBean);
                }
            }
        }
        return failList;
    }

    public boolean isTryFailDevice(SearchDeviceBean searchDeviceBean) {
        for (String mac : failTryDevice) {
            if (TextUtils.equals(mac, searchDeviceBean.getMacAdress())) {
                return true;
            }
        }
        return false;
    }


    public void retryAddMeshDevice(SearchDeviceBean searchBean, BlueMeshBean bean) {
        ArrayList<SearchDeviceBean> objects = new ArrayList<>();
        objects.add(searchBean);
        // The MAC leaves both failure sets before the retry, so while it runs the device counts
        // through retryDevice instead of getConfigProgress.
        failTryDevice.remove(searchBean.getMacAdress());
        failDevice.remove(searchBean.getMacAdress());
        // Clearing first means only the latest retry is tracked.
        retryDevice.clear();
        retryDevice.add(searchBean.getMacAdress());

        // A fixed timeout of 50, since only one device is paired.
        TuyaBlueMeshActivatorBuilder builder = new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(objects)
                .setVersion("1.0")
                .setBlueMeshBean(bean)
                .setTimeOut(50)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onError(String mac, String code, String error) {
                        // Leaves the retry set first, whatever the error code.
                        retryDevice.remove(mac);
                        if(code.equals("103")){
                            // Unlike the first pass, a "103" error here also records the device as
                            // failed, so it stays in the progress count.
                            failDevice.add(mac);
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(WHAT_MESH_ADD_NETWORK_ERROR,code,error);
                        }else {
                            if (TextUtils.isEmpty(mac)) {
                                return;
                            }
                            // Three codes mark the device as retryable, where the first pass marks
                            // only "20019".
                            if (code.equals("20019") || code.equals("20011") || code.equals("20013")) {
                                failTryDevice.add(mac);
                            }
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
                        // If neither callback fired for the device, its MAC stays in retryDevice.
                        configTime = System.currentTimeMillis() - configTime;
                        resultSuccess(WHAT_MESH_ADD_DEVICE_FINISH, null);
                    }
                });
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(builder);
        iTuyaBlueMeshActivator.startActivator();
    }

}
