/*
 * Presents a base station screen. It builds a model around this presenter's handler and forwards
 * the view's requests to it: sub-device list, cover pictures, alert siren, listeners and panel
 * config. The model's replies arrive as handler messages, and handleMessage turns them into view
 * updates. On creation it also starts a firmware upgrade check when the station is online and not
 * shared. Queries such as online, shared or siren state are answered directly by the model.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.ipc.station.contract.CameraStationContract;
import com.tuya.smart.ipc.station.model.CameraStationModel;
import com.tuya.smart.sdk.api.ISubDevListener;

import java.util.ArrayList;
import java.util.List;

public class CameraStationPresenter extends BasePresenter {

    public CameraStationModel cameraStationModel;
    public CameraStationContract.ICameraStationView cameraStationView;


    public CameraStationPresenter(Context context, String devId, CameraStationContract.ICameraStationView cameraStationView) {
        super(context);
        this.cameraStationView = cameraStationView;
        this.cameraStationModel = new CameraStationModel(context, devId, mHandler);
        // The check runs after the model is built because isShare and isDeviceOnline read from it.
        checkStationVersion(context, devId);
    }

    private void checkStationVersion(Context context, String devId) {
        // Shared devices and offline stations skip the upgrade check.
        if (!isShare() && isDeviceOnline()) {
            OTAManagerUtils.checkUpgradeFirmware(context, devId);
        }
    }

    private void handleAlertSiren(Message msg) {
        // obj must be a Result or null; a present payload is cast to Boolean, so any other type
        // throws.
        Result result = (Result) msg.obj;
        if (result != null && result.obj != null) {
            cameraStationView.updateAlertSirenState((Boolean) result.obj);
        }
    }


    private void handleDeviceStatus(Message msg) {
        // Non-Boolean payloads are ignored, leaving the view's online state unchanged.
        if (msg.obj instanceof Boolean) {
            boolean isOnline = (boolean) msg.obj;
            cameraStationView.setStationOnline(isOnline);
        }
    }

    private void handleSubDeviceCover(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null && result.obj != null) {
            // The payload is passed on as an untyped list, so its element type is whatever the
            // model stored.
            ArrayList subCoverList = (ArrayList) result.obj;
            cameraStationView.updateSubDeviceCover(subCoverList);
        }
    }

    private void handleupdateDeviceName() {
        cameraStationView.updateTitle(getDeviceName());
    }

    public String getDeviceName() {
        return cameraStationModel.getDeviceName();
    }

    public void requestAlertSiren(boolean isEnable) {
        cameraStationModel.requestAlertSiren(isEnable);
    }

    public void registerSubDevListener(String devId, ISubDevListener subDevListener) {
        cameraStationModel.registerListener(devId, subDevListener);
    }


    public void getSubDevList(final String devId) {
        cameraStationModel.getStationSubList(devId);
    }

    public void unRegisterSubDevListener(String devId) {
        cameraStationModel.unRegisterListener(devId);
    }

    public void requestSubDeviceCoverPic(ArrayList<String> devIds) {
        cameraStationModel.requestSubDeviceCoverPic(devIds);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // sub device list result
            case 9000:
                // arg1 0 means the list loaded and obj holds it; any other value shows the error
                // view.
                if (msg.arg1 == 0) {
                    cameraStationView.showDeviceList((List) msg.obj);
                } else {
                    cameraStationView.showError();
                }
                break;
            // station removed
            case 9020:
                cameraStationView.finish();
                break;
            // online status changed
            case 2097:
                handleDeviceStatus(msg);
                break;
            // sub device covers loaded
            case 9030:
                handleSubDeviceCover(msg);
                break;
            // alert siren state
            case 2005:
                handleAlertSiren(msg);
                break;
            // device name changed
            case 2070:
                handleupdateDeviceName();
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first, then the model.
        super.onDestroy();
        cameraStationModel.onDestroy();
    }

    public boolean isNvrDevice(String devId) {

        return cameraStationModel.isNVRDevice(devId);
    }

    public boolean isDeviceOnline() {

        return cameraStationModel.inOnline();
    }

    public boolean isShare() {

        return cameraStationModel.isShare();
    }

    public boolean isSupportAlertSiren() {
        return cameraStationModel.isSupportAlertSiren();
    }

    public boolean isOpenAlertSiren() {
        return cameraStationModel.isOpenAlertSiren();
    }

    public void gotoSubCameraPanelMoreActivity(final String devId) {
        // Loading is shown when the config fetch starts. Navigation to the panel happens when it
        // ends, failed or not.
        cameraStationModel.loadSubCameraPanelConfig(devId, new CameraSettingThemeUtils.OnGetCameraUIConfigListener() {
            @Override
            public void onStart() {
                cameraStationView.showLoading();
            }

            @Override
            public void onSuccess() {
                // Loading is hidden first, then the panel opens for the devId captured from the
                // outer call.
                cameraStationView.hideLoading();
                cameraStationView.gotoCameraPanelMoreActivity(devId);
            }
        });
    }
}
