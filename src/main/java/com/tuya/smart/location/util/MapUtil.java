package com.tuya.smart.location.util;

/**
 * Distances between two points on the earth.
 */
public final class MapUtil {
    private static final double EARTH_RADIUS = 6378137.0;

    private MapUtil() {
    }

    /** Great-circle distance in metres between two latitude/longitude points. */
    public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
