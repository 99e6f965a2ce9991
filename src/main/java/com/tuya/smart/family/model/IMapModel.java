/*
 * Model operation that saves a chosen address and coordinates onto a home.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

public interface IMapModel {
    void saveAddress(FamilyBean familyBean, String address, double lat, double lon);

    void onDestroy();
}
