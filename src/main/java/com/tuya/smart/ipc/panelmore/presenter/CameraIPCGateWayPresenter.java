/*
 * Keeps a gateway's sub-device list on screen. Each resume, and each 1200 message, asks the model
 * for the list. The model answers with message 9000: an arg1 of 0 shows the list carried in obj,
 * and any other value shows an error.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.ipc.panelmore.model.CameraIPCGatWayModel;
import com.tuya.smart.ipc.panelmore.model.ICameraIPCGateWayModel;
import com.tuya.smart.ipc.panelmore.view.IGateWayView;

import java.util.List;

public class CameraIPCGateWayPresenter extends BasePanelMorePresenter {

    public IGateWayView mView;
    /**
     * Hides the base field and is never passed to setmModel, so the base onResume and onPause skip
     * it; the fetch on resume is done directly below instead.
     */
    public ICameraIPCGateWayModel mModel;

    public CameraIPCGateWayPresenter(Context context, String devId, IGateWayView panelView) {

        super(context);
        mView = panelView;
        mModel = new CameraIPCGatWayModel(context, devId, mHandler);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (mModel != null) {
            mModel.getIPCGetWay();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9000:

                if (msg.arg1 == 0) {
                    // obj is cast to a raw List without checking its element type; the view
                    // decides how to read the items.
                    mView.updateSubDeviceList((List) msg.obj);
                } else {
                    mView.showError();
                }

                break;
            case 1200:
                updateSubDeviceList();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void deleteSubDevice(String nodeId) {
        if (mModel != null) {
            mModel.removeDevice(nodeId);
        }
    }

    public void updateSubDeviceList() {
        if (mModel != null) {
            mModel.getIPCGetWay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
