package com.tuya.smart.scene.model.condition;

/** What the phone tells the cloud for geofence scenes: whether it may locate, and where it is. */
public class GeoPermissionProperty {
    private boolean hasPositionPermission;
    private String lon;
    private String lat;

    public boolean isHasPositionPermission() {
        return hasPositionPermission;
    }

    public void setHasPositionPermission(boolean hasPositionPermission) {
        this.hasPositionPermission = hasPositionPermission;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
