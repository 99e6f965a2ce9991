/*
 * Connects the room-management screen to RoomManageModel, which is built with this presenter's
 * handler; results come back to handleMessage as numbered what codes, and each code is passed to
 * the matching view callback. The constructor registers the presenter on the SDK event bus and
 * onDestroy unregisters it. While registered, a scene event of type 10001 reloads the rooms of the
 * home id given at construction. The navigation methods put the room or family data into intents
 * and start the settings or add-room screen, so the context must be an Activity.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.family.model.impl.RoomManageModel;
import com.tuya.smart.family.view.IRoomManageView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.UIUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.SceneEventMessage;

public class RoomManagePresenter extends BasePresenter implements UIUpdateEvent {
    public IRoomManageView mView;
    public Context mContext;
    public IRoomManageModel mRoomModel;
    /**
     * Used only by the event-driven refresh; getRoomList and the other model calls take their own
     * home id.
     */
    public long mHomeId;

    public RoomManagePresenter(Context context, IRoomManageView view, long homeId) {
        mContext = context;
        mView = view;
        // Passing mHandler here is what routes the model's results into handleMessage below.
        mRoomModel = new RoomManageModel(context, mHandler);
        mHomeId = homeId;
        // This must be paired with the unregister in onDestroy, or the bus keeps a reference to
        // this presenter and keeps delivering events to it.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 1 is a loaded room list and 3 a list failure, 2 and 6 are save success and failure,
        // 4 and 5 are delete success and failure, and 7 carries the device list; any other code
        // only reaches super.
        switch (msg.what) {
            case 3:
                Result result5 = (Result) msg.obj;
                mView.getRoomListFail(result5.error, result5.errorCode);
                break;

            case 1:
                Result result = (Result) msg.obj;
                // Unchecked cast: the model must put a List of TRoomBean in result.obj for code 1,
                // or the view receives the wrong element type.
                List<TRoomBean> datas = (List<TRoomBean>) result.obj;

                mView.updateData(datas);
                break;
            case 2:
                mView.saveSuc();
                break;
            case 6:
                Result result6 = (Result) msg.obj;
                mView.saveFail(result6.error, result6.errorCode);
                break;
            case 4:
                mView.deleteRoomSuc();
                break;
            case 5:
                Result result7 = (Result) msg.obj;
                mView.deleteRoomFail(result7.error, result7.errorCode);
                break;
            case 7:
                Result result8 = (Result) msg.obj;
                List<DeviceInRoomBean> list = (List<DeviceInRoomBean>) result8.obj;
                mView.getDevTypeData(list);
                break;
        }
        // Every message, handled or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    public void getRoomList(long homeId) {
        mRoomModel.getRooms(homeId);
    }


    public void saveRoomList(long homeId, List<TRoomBean> beanList) {
        mRoomModel.saveRooms(homeId, beanList);
    }

    public void onEventMainThread(SceneEventMessage message) {
        // Other event types are ignored; only 10001 re-fetches rooms, using mHomeId rather than
        // any id carried by the event.
        if (message.getType() == 10001) {
            //刷新房间列表
            mRoomModel.getRooms(mHomeId);
        }
    }

    public void deleteRoom(long homeId, TRoomBean item) {
        mRoomModel.deleteRoom(homeId, item);
    }

    public void gotoRoomSetting(TRoomBean item, FamilyBean defaultFamily, ArrayList<DeviceInRoomBean> deviceDatas) {
        Intent intent = new Intent(mContext, RoomSettingActivity.class);
        intent.putExtra("roomBean", item);
        // defaultFamily must be non-null, because only its home id is read here.
        intent.putExtra("homeId", defaultFamily.getHomeId());
        intent.putExtra("allDevices", deviceDatas);
        // Throws ClassCastException if the presenter was built with a non-Activity context.
        ActivityLauncher.start((Activity) mContext, intent, 0, 3, false);
    }

    public FamilyBean getDefaultFamilyBean() {
        return mRoomModel.getDefaultFamilyBean();
    }

    public void addRoom(FamilyBean familyBean) {

        Intent intent = new Intent(mContext, UpdateNameActivity.class);
        intent.putExtra("update_name", mContext.getString(R.string.room_name));
        // An empty starting value, so the name field opens blank for a new room.
        intent.putExtra("update_value", "");
        intent.putExtra("type", "add_room");
        intent.putExtra("_title_", mContext.getString(R.string.add_room));
        intent.putExtra("familybean", familyBean);
        ActivityLauncher.start((Activity) mContext, intent,0, 3, false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy still stops any further scene events from triggering
        // a room reload.
        TuyaSdk.getEventBus().unregister(this);
    }
}
