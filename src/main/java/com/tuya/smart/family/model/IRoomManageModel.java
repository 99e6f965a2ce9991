/*
 * Model operations for a home's room list: loading, saving and deleting rooms, plus a default home
 * returned directly.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

public interface IRoomManageModel {
    void getRooms(long homeId);

    void saveRooms(long homeId, List<TRoomBean> ids);

    void deleteRoom(long homeId, TRoomBean tRoomBean);

    FamilyBean getDefaultFamilyBean();

    void onDestroy();
}
