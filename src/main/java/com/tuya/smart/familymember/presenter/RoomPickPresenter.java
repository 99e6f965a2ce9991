/*
 * Presenter for choosing which rooms a member may access. It asks a RoomPickModel to load or save
 * the room authorisation list for a home and user, and maps the model's replies to IRoomPickView
 * calls. Codes 1 and 2 are the load result and load failure, 3 and 4 the save result and save
 * failure, each carried in a Result.
 */
package com.tuya.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.familymember.model.IRoomPickModel;
import com.tuya.smart.familymember.model.impl.RoomPickModel;
import com.tuya.smart.familymember.view.IRoomPickView;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.util.List;

public class RoomPickPresenter extends BasePresenter {
    public IRoomPickModel roomPickModel;
    public IRoomPickView view;

    public RoomPickPresenter(Context context, IRoomPickView view) {
        // The model gets the base presenter's handler so that its replies reach handleMessage.
        roomPickModel = new RoomPickModel(context, mHandler);
        this.view = view;
    }

    public void requestRoomData(long homeId, long uid) {
        roomPickModel.requestRoomData(homeId, uid);
    }

    public void saveRoomAuthData(long homeId, long uid, List<RoomAuthBean> roomList) {
        roomPickModel.saveRoomAuthData(homeId, uid, roomList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                List<RoomAuthBean> roomList = (List<RoomAuthBean>) result.obj;
                view.reqRoomSuccess(roomList);
                break;
            case 2:
                result = (Result) msg.obj;
                view.reqRoomFailed(result.error,result.errorCode);
                break;
            case 3:
                result = (Result) msg.obj;
                List<RoomAuthBean> saveRoom = (List<RoomAuthBean>) result.obj;
                // The list given to the view on save success is taken from the reply, not from the
                // argument passed to saveRoomAuthData.
                view.saveRoomSuccess(saveRoom);
                break;
            case 4:
                result = (Result) msg.obj;
                view.saveRoomFailed(result.error,result.errorCode);
                break;
        }
        // Codes not matched above, and matched ones too, still go to the base handler.
        return super.handleMessage(msg);
    }
}
