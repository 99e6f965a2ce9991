package com.tuya.smart.activator.bind.success.business;

import com.tuya.smart.android.network.Business;
import com.ralranor.zhcommon.bean.ZhApiParams;

/**
 * Puts a newly added device into a room of its home.
 */
public class DeviceRoomBusiness extends Business {
    public static final String API_ROOM_DEVICE_ADD = "home.m.room.device.add";
    public static final int BIZ_TYPE_DEVICE = 6;
    public static final int PARENT_TYPE_ROOM = 2;

    public void addDeviceToRoom(long homeId, long roomId, String devId, ResultListener<Boolean> listener) {
        ZhApiParams apiParams = new ZhApiParams(API_ROOM_DEVICE_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("bizType", BIZ_TYPE_DEVICE);
        apiParams.putPostData("bizId", devId);
        apiParams.putPostData("parentType", PARENT_TYPE_ROOM);
        apiParams.putPostData("parentId", roomId);
        asyncRequestBoolean(apiParams, listener);
    }
}
