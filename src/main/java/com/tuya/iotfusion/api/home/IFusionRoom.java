/*
 * Declares room-level operations: adding and removing devices and groups, renaming, sorting, and
 * moving devices and groups out of a room. Every method reports through an IResultCallback. There
 * are three device-adding variants, and groups are added by a long id or by a fusion group string
 * id.
 */
package com.tuya.iotfusion.api.home;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface IFusionRoom {

    /**
     * 添加设备
     */
    void addDevice(String gwId, IResultCallback callback);

    void addTuyaDevice(String gwId, IResultCallback callback);

    void addFusionDevice(String gwId, IResultCallback callback);

    /**
     * Takes a primitive long, whereas addFusionGroup identifies its group by a string.
     */
    void addGroup(long deviceId, IResultCallback callback);

    void addFusionGroup(String groupId, IResultCallback callback);

    void removeDevice(String gwId, IResultCallback callback);

    /**
     * Takes the roomId explicitly, unlike the other operations here.
     */
    void updateRoom(long roomId, String newName, IResultCallback callback);

    void sortDevInRoom(List<DeviceAndGroupInRoomBean> devGroupList, IResultCallback callback);

    void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> devGroupList, IResultCallback callback);

    void removeGroup(Long id, IResultCallback callback);
}
