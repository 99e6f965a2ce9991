/*
 * Model operations for the no-home state: creating a home, loading pending homes and checking
 * spaces.
 */
package com.tuya.smart.family.model;

import java.util.List;

public interface INoFamilyModel {
    void createFamily(String homeName, double longitude, double latitude, String geoName, List<String> rooms);

    void getWaitingFamily();

    void checkRegisterSpace();

    void checkFamilySpace();

    void onDestroy();
}
