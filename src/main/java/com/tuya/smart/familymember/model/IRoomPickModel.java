/*
 * Loads and saves a target member's room authorizations in a home, with onDestroy for teardown.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.util.List;

public interface IRoomPickModel {
    void requestRoomData(long homeId, long targetMemberId);

    void saveRoomAuthData(long homeId, long targetMemberId, List<RoomAuthBean> roomAuthBeanList);

    void onDestroy();
}
