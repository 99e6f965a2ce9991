/*
 * Presenter that drives Wi-Fi plus Bluetooth mesh activation for the devices passed in through the
 * fragment's arguments. startConfig takes the current home's first mesh, builds a
 * TuyaBlueMeshActivatorBuilder and starts the SDK activator. Each device the activator reports as
 * successful is appended to addDevice and passed to the find and bind callbacks. When the
 * activator finishes, the result depends on whether addDevice is empty, and success or failure
 * becomes a page-change event. The activator held in iTuyaBlueMeshActivator is stopped in
 * onDestroy.
 */
package com.tuya.smart.activator.auto.ui.mesh.presenter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.ui.kit.bean.MeshUiBean;
import com.tuya.smart.activator.ui.kit.contract.IBindDeviceView;
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.activator.ui.kit.presenter.BindDevicePresenter;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class MeshBindDevicePresenter extends BindDevicePresenter {

    public static final String TAG = "MeshBindDevicePresenter huohuo";
    public ITuyaBlueMeshActivator iTuyaBlueMeshActivator;
    /**
     * Devices to activate, read from the fragment arguments at construction; startConfig passes
     * this list to the builder.
     */
    public ArrayList<SearchDeviceBean> foundDevice;

    public String mMeshName;

    /**
     * Collects one MeshUiBean for each device the activator reports as added. Its size decides
     * success or failure in onFinish, and the list is sent with the success page.
     */
    public ArrayList<MeshUiBean> addDevice = new ArrayList();

    public MeshBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView bindDeviceView) {
        super(activity, fragment, bindDeviceView);
        // The fragment must have been created with arguments, otherwise getArguments returns null
        // and construction fails.
        foundDevice = fragment.getArguments().getParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE");
        mMeshName = fragment.getArguments().getString("INTENT_CONFIG_MESH_NAME");
    }

    /**
     * Returns the first mesh of the current home, or null when no home id is set (zero) or the
     * home has no mesh.
     */
    public BlueMeshBean getFirstMesh() {
        if (TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId() != 0) {
            ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId());
            List<BlueMeshBean> list = iTuyaHome.getHomeBean().getMeshList();
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    @Override
    public void onBindSuccess(String devId) {
        super.onBindSuccess(devId);
    }

    @Override
    public void onConfigFailure(String errorCode, String erroress) {
        // Error code 1007 leads to page 1001 after a 2500 ms delay. Every other code, including
        // the empty code used when no device was added, goes straight to page 1002.
        if ("1007".equals(errorCode)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TuyaConfigEventSender.sendDevConfigChangePage(1001);
                }
            }, 2500);
        } else {
            TuyaConfigEventSender.sendDevConfigChangePage(1002);
        }
    }

    @Override
    public void onConfigSuccess(String devId) {
        super.onConfigSuccess(devId);
        // The delayed runnable reads addDevice when it runs, so it sends the list as it stands
        // 2500 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("INTENT_CONFIG_ADD_DEVICE",addDevice);
                TuyaConfigEventSender.sendDevConfigChangePage(1001, bundle);
            }
        }, 2500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when startConfig never created an activator, for example when the home had no mesh.
        if (iTuyaBlueMeshActivator != null) {
            iTuyaBlueMeshActivator.stopActivator();
        }
    }

    @Override
    public void onFindDevSuccess(String devId) {
        super.onFindDevSuccess(devId);

    }

    @Override
    public void stopConfig() {
        //停止配网
        mActivity.finish();
    }

    @Override
    public void startConfig() {
        super.startConfig();
        String msg = "startConfig:" + mSsid + "-" + mPassword + "-" + mToken + " " + foundDevice.size();
        String jsonString = JSON.toJSONString(foundDevice);

        BlueMeshBean blueMeshBean = getFirstMesh();
        // Without a mesh no activator is created, and failure is reported with empty codes, which
        // leads to page 1002.
        if (blueMeshBean == null) {
            onConfigFailure("", "");
            return;
        }

        TuyaBlueMeshActivatorBuilder builder = new TuyaBlueMeshActivatorBuilder()
                .setWifiSsid(mSsid)
                .setWifiPassword(mPassword)
                .setSearchDeviceBeans(foundDevice)
                .setVersion("2.2")
                .setBlueMeshBean(blueMeshBean)
                .setHomeId(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId())
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {

                    @Override
                    public void onError(String mac, String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onFinish() {
                        // The result depends only on what onSuccess collected: for example, three
                        // devices reported and then finish gives success with the first device's
                        // id.
                        if (addDevice.size() == 0) {
                            onConfigFailure("", "");
                        } else {
                            onConfigSuccess(addDevice.get(0).getDeviceId());

                        }
                    }

                    @Override
                    public void onSuccess(String mac, DeviceBean devResp) {

                        MeshUiBean newBean = new MeshUiBean(devResp.getName(), devResp.getDevId(), devResp.getIconUrl(), devResp.getNodeId());
                        // Each device is recorded before the find and bind callbacks fire, so
                        // onFinish counts it.
                        addDevice.add(newBean);
                        onFindDevSuccess(devResp.getDevId());

                        onBindSuccess(devResp.getDevId());
                    }
                });
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newWifiActivator(builder);
        iTuyaBlueMeshActivator.startActivator();

    }

}
