/*
 * Model operations for loading room names and for saving or updating home and room names, plus a
 * type setter.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

public interface IUpdateNameModel {
    void getRoomNames();

    void save(long homeId, String name);

    void updateName(FamilyBean familyBean);

    void setType(String type);

    void updateRoomName(long homeId, long roomId, String name);

    void onDestroy();
}
