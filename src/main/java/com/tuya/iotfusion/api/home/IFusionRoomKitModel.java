/*
 * Model-layer counterpart of the room operations, covering the same methods with an
 * IResultCallback on each. It differs from IFusionRoom in taking group ids as a boxed Long. It
 * also names the fusion device argument fusionDeviceId.
 */
package com.tuya.iotfusion.api.home;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface IFusionRoomKitModel {
    void addTuyaDevice(String gwId, IResultCallback callback);

    /**
     * 添加FusionDevice
     */
    void addFusionDevice(String fusionDeviceId, IResultCallback callback);

    /**
     * Boxed Long, so null can be passed here, whereas IFusionRoom.addGroup takes a primitive long.
     */
    void addGroup(Long groupId, IResultCallback callback);

    void addFusionGroup(String groupId, IResultCallback callback);

    void removeDevice(String gwId, IResultCallback callback);

    /**
     * 更新房间名
     */
    void updateRoom(long roomId, String newName, IResultCallback callback);

    void sortDevInRoom(List<DeviceAndGroupInRoomBean> devGroupList, IResultCallback callback);

    void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> devGroupList, IResultCallback callback);

    /**
     * Also a boxed Long, so the same null possibility applies.
     */
    void removeGroup(Long id, IResultCallback callback);

    void addDevice(String gwId, IResultCallback callback);
}
