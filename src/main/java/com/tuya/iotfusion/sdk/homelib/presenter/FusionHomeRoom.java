/*
 * Binds room actions to one room id fixed at construction. That id goes to a FusionRoomKitModel,
 * and every call is forwarded there with its arguments unchanged. Devices and groups are added,
 * removed, moved and sorted through that model, and results come back only through the given
 * callbacks.
 */
package com.tuya.iotfusion.sdk.homelib.presenter;

import com.tuya.iotfusion.api.home.IFusionRoom;
import com.tuya.iotfusion.api.home.IFusionRoomKitModel;
import com.tuya.iotfusion.sdk.homelib.model.FusionRoomKitModel;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class FusionHomeRoom implements IFusionRoom {

    /**
     * Built once per FusionHomeRoom with the constructor's room id; every method goes through it.
     */
    public IFusionRoomKitModel roomKitModel;

    public FusionHomeRoom(long roomId) {
        roomKitModel = new FusionRoomKitModel(roomId);
    }

    /**
     * Calls the model's addTuyaDevice, so it acts the same as addTuyaDevice below, not like
     * addFusionDevice.
     */
    @Override
    public void addDevice(String devId, IResultCallback callback) {
       roomKitModel.addTuyaDevice(devId,callback);
    }

    @Override
    public void addFusionDevice(String devId, IResultCallback resultCallback) {
        roomKitModel.addFusionDevice(devId,resultCallback);
    }

    @Override
    public void addFusionGroup(String groupId, IResultCallback resultCallback) {
        roomKitModel.addFusionGroup( groupId,resultCallback);
    }

    /**
     * Groups are identified by a long id here, while addFusionGroup takes a String id.
     */
    @Override
    public void addGroup(long groupId, IResultCallback callback) {
        roomKitModel.addGroup(groupId,callback);
    }

    @Override
    public void addTuyaDevice(String devId, IResultCallback result) {
          roomKitModel.addTuyaDevice(devId, result);
    }

    @Override
    public void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback result) {
         roomKitModel.moveDevGroupListFromRoom(list, result);
    }

    @Override
    public void removeDevice(String devId, IResultCallback result) {
        roomKitModel.removeDevice(devId, result);
    }

    /**
     * Takes a boxed Long, unlike addGroup's primitive long, and hands it on unchanged.
     */
    @Override
    public void removeGroup(Long groupId, IResultCallback callback) {
        roomKitModel.removeGroup(groupId,callback);
    }

    @Override
    public void sortDevInRoom(List<DeviceAndGroupInRoomBean> sortDeviceList, final IResultCallback iResultCallback) {
        roomKitModel.sortDevInRoom( sortDeviceList,iResultCallback);
    }

    /**
     * This roomId is passed to the model separately from the id the model was built with.
     */
    @Override
    public void updateRoom(long roomId, String name, IResultCallback callback) {
        roomKitModel.updateRoom(roomId,name,callback);
    }
}
