/*
 * Model operations for creating a home or updating one with name, coordinates, place name and room
 * names, and for loading rooms.
 */
package com.tuya.smart.family.model;

import java.util.List;

public interface IAddFamilyModel {
    void createFamily(String familyName, double longitude, double latitude, String cityName, List<String> roomList);

    void getRoomList();

    void updateFamily(long homeId, String name, double longitude, double latitude, String address, List<String> roomList, boolean isForce);

    void onDestroy();
}
