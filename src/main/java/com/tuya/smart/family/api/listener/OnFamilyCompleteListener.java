/*
 * Callback receiving a completed home's id, name, coordinates, place name and room names.
 */
package com.tuya.smart.family.api.listener;

import java.util.List;

public interface OnFamilyCompleteListener {
    void onFamilyUpdated(long homeId, String name, double lon, double lat, String geoName, List<String> rooms);
}
