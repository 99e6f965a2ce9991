/*
 * Results of loading and saving room authorizations; a save success hands back the saved list.
 */
package com.tuya.smart.familymember.view;

import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.util.List;

public interface IRoomPickView {
    void reqRoomSuccess(List<RoomAuthBean> roomList);

    void reqRoomFailed(String error, String errorCode);

    void saveRoomSuccess(List<RoomAuthBean> roomList);

    void saveRoomFailed(String error, String errorCode);
}
