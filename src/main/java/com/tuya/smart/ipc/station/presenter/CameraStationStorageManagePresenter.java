/*
 * Loads a station's storage figures. getStationStorageInfo and getCurStationStorage ask the model,
 * which posts a Result back to this presenter's handler as message 101 or 103. Each reply is
 * unpacked to an Integer and passed to the matching view method. When the Result is missing or its
 * payload is not an Integer, -1 is sent instead, so the view gets a value for every reply.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.station.contract.CameraStationStorageContract;
import com.tuya.smart.ipc.station.model.CameraStationStorageModel;

public class CameraStationStorageManagePresenter extends BasePresenter {

    public CameraStationStorageContract.ICameraStationStorageModel model;
    public CameraStationStorageContract.ICameraStationStorageView view;


    public CameraStationStorageManagePresenter(Context context, String devId, CameraStationStorageContract.ICameraStationStorageView view) {
        super(context);

        this.view = view;
        this.model = new CameraStationStorageModel(context, devId, mHandler);
    }

    public void getStationStorageInfo() {
        model.getStorageInfo();
    }


    public void getCurStationStorage() {
        model.getCurStorage();
    }

    private void handleStorage(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null) {
            // Example: a payload of 512 reaches the view as 512, while a null Result or a String
            // payload reaches it as -1.
            if (result.obj instanceof Integer) {
                view.updateStorageView((Integer) result.obj);
            } else {
                view.updateStorageView(-1);
            }
        } else {
            view.updateStorageView(-1);
        }

    }

    private void handleStorageCur(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null) {
            if (result.obj instanceof Integer) {
                // Same unpacking as handleStorage, feeding the current-storage display instead.
                view.updateStorageShow((Integer) result.obj);
            } else {
                view.updateStorageShow(-1);
            }
        } else {
            view.updateStorageShow(-1);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // storage info result
            case 101:
                handleStorage(msg);

                break;
            // current storage result
            case 103:
                handleStorageCur(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);

    }
}
