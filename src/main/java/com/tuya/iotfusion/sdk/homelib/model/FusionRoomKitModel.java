/*
 * Exposes room operations for one room by forwarding every call to a FusionRoomModel built from
 * the room id given to the constructor. Device, group and ordering calls carry only item ids,
 * while updateRoom takes its own room id. The class adds no logic, and onDestroy releases the
 * helper.
 */
package com.tuya.iotfusion.sdk.homelib.model;

import com.tuya.iotfusion.api.home.IFusionRoomKitModel;
import com.tuya.iotfusion.sdk.homelib.fusion.model.FusionRoomModel;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class FusionRoomKitModel extends BaseModel implements IFusionRoomKitModel {
    /**
     * Built for mRoomId; both fields are final, so working on a different room needs a new
     * FusionRoomKitModel.
     */
    public final FusionRoomModel mFusionRoom;
    public final long mRoomId;

    public FusionRoomKitModel(long roomId) {
        super(TuyaBaseSdk.getApplication());
        mRoomId=roomId;
        mFusionRoom = new FusionRoomModel(roomId);
    }

    @Override
    public void addDevice(String devId, IResultCallback iResultCallback) {
        mFusionRoom.addDevice(devId, iResultCallback);
    }

    @Override
    public void addFusionDevice(String devId, IResultCallback iResultCallback) {
        mFusionRoom.addFusionDevice(devId, iResultCallback);
    }

    @Override
    public void addFusionGroup(String groupId, IResultCallback callback) {
        mFusionRoom.addFusionGroup(groupId,callback);
    }

    /**
     * Group ids are Long in addGroup and removeGroup but String in addFusionGroup.
     */
    @Override
    public void addGroup(Long groupId, IResultCallback callback) {
        mFusionRoom.addGroup(groupId,callback);
    }

    @Override
    public void addTuyaDevice(String devId, final IResultCallback iResultCallback) {
        mFusionRoom.addTuyaDevice(devId, iResultCallback);
    }

    /**
     * Forwards to the helper's updateDevInRoom, which has a different name from this method.
     */
    @Override
    public void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback iResultCallback) {
        mFusionRoom.updateDevInRoom(list, iResultCallback);
    }

    @Override
    public void onDestroy() {
        mFusionRoom.onDestroy();
    }

    @Override
    public void removeDevice(String devId, IResultCallback iResultCallback) {
        mFusionRoom.removeDevice(devId,iResultCallback);
    }

    @Override
    public void removeGroup(Long groupId, IResultCallback callback) {
        mFusionRoom.removeGroup(groupId, callback);
    }

    @Override
    public void sortDevInRoom(List<DeviceAndGroupInRoomBean> deviceBeans, IResultCallback iResultCallback) {
        mFusionRoom.sortDevInRoom( deviceBeans,iResultCallback);
    }

    /**
     * Passes its own roomId argument rather than mRoomId, so the helper receives whatever id the
     * caller gives.
     */
    @Override
    public void updateRoom(long roomId, String name, IResultCallback iResultCallback) {
        mFusionRoom.updateRoom( roomId,  name,  iResultCallback);
    }
}
