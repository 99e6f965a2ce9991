/*
 * Connects the room-settings screen to RoomSettingModel: loading a room's devices, updating the
 * room and saving device membership all go to the model, and the model reports back through
 * mHandler. handleMessage splits the code 1 result into in-room and out-of-room device lists for
 * the view. Code 5 shows a network error tip directly instead of going through the view. onDestroy
 * clears the context, view and model, so no method here may be called after it.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.family.model.impl.RoomSettingModel;
import com.tuya.smart.family.view.IRoomSettingView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomSetttingPresenter extends BasePresenter {
    public Context mContext;
    public IRoomSettingModel mModel;
    public IRoomSettingView mView;

    public RoomSetttingPresenter(Context context, IRoomSettingView view) {
        mContext = context;
        mView = view;
        mModel = new RoomSettingModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                Map<String, List<DeviceInRoomBean>> obj = (Map<String, List<DeviceInRoomBean>>) result.obj;
                // The model's map must use the keys "inRoom" and "outRoom"; a missing key gives
                // the view a null list.
                List<DeviceInRoomBean> inRoom = obj.get("inRoom");
                List<DeviceInRoomBean> outRoom = obj.get("outRoom");

                mView.updateData(inRoom, outRoom);
                break;

            case 5:
                Result result2 = (Result) msg.obj;
                // This error goes straight to a tip built on mContext, so the view gets no
                // callback for code 5.
                NetworkErrorHandler.showErrorTip(mContext, result2.getErrorCode(), result2.getError());
                break;

            case 3:
                Result errorResult = (Result) msg.obj;
                // saveError takes the error code first and the message second.
                mView.saveError(errorResult.errorCode,errorResult.error);
                break;

            case 4:
                mView.updateRoomSuc();
                break;
            case 2:
                mView.saveSuc();
                break;
        }

        return super.handleMessage(msg);
    }

    public void getRoomDevices(TRoomBean roomBean, long homeId, ArrayList<DeviceInRoomBean> allDeviceData) {
        mModel.getRoomDevice(roomBean, homeId, allDeviceData);
    }

    public void updateRoom(long homeId, TRoomBean item) {
        mModel.updateRoom(homeId, item);
    }

    public void save(TRoomBean roomBean, List<DeviceInRoomBean> inRoom, List<DeviceInRoomBean> outRoom) {
        // Only the room id goes to the model; other fields of roomBean are not sent.
        mModel.save(roomBean.getRoomId(), inRoom, outRoom);
    }

    @Override
    public void onDestroy() {
        // The references are cleared before super.onDestroy, and any later handler message would
        // then dereference a null view.
        mContext = null;
        mView = null;
        mModel = null;
        super.onDestroy();
    }
}
