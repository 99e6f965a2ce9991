package com.tuya.smart.scene.model.home;

/** The filter of a scene list request: whether scenes with the new geofences are left out. */
public class GeoFilterProperty {
    private boolean filterNewGeofence;

    public boolean isFilterNewGeofence() {
        return filterNewGeofence;
    }

    public void setFilterNewGeofence(boolean filterNewGeofence) {
        this.filterNewGeofence = filterNewGeofence;
    }
}
