// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback (not in the first commit).
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface ITuyaGetRoomListCallback {
    void onSuccess(List<RoomBean> rooms);

    void onError(String errorCode, String error);
}
