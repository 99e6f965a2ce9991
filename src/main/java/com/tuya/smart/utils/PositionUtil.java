/*
 * gps84_To_Gcj02 shifts a point by two polynomial-plus-sine functions of its distance from
 * latitude 35, longitude 105, then turns those lengths into degrees with the ellipsoid's radii at
 * that latitude. gcj_To_Gps84 inverts this in one step: it runs the forward shift on the given
 * point and subtracts that shift.
 */
package com.tuya.smart.utils;

/**
 * Converts the offset coordinates that Chinese map services report (GCJ-02) back to GPS (WGS-84).
 */
public final class PositionUtil {
    /**
     * Used in the role of the ellipsoid's semi-major axis, with EE as its squared eccentricity, in
     * the radius terms below.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private PositionUtil() {
    }

    public static class Gps {
        private final double wgLat;
        private final double wgLon;

        public Gps(double wgLat, double wgLon) {
            this.wgLat = wgLat;
            this.wgLon = wgLon;
        }

        public double getWgLat() {
            return wgLat;
        }

        public double getWgLon() {
            return wgLon;
        }
    }

    /** Outside China the two systems agree. */
    public static boolean outOfChina(double lat, double lon) {
        // A plain rectangle, not a border, so some points in neighbouring countries count as
        // inside and get shifted.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    public static Gps gps84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new Gps(lat, lon);
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic is 1 - EE·sin²(lat), the shared factor of both radii of curvature.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius A(1-EE)/magic^1.5 times π/180, turning the latitude shift
        // into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        // The longitude shift uses the parallel's radius A/sqrt(magic)·cos(lat), which grows the
        // degree shift toward higher latitudes.
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new Gps(lat + dLat, lon + dLon);
    }

    public static Gps gcj_To_Gps84(double lat, double lon) {
        Gps gps = gps84_To_Gcj02(lat, lon);
        // Approximate inverse: the shift is taken at the offset point, not the true one; if the
        // forward result is 30.003, input 30 gives 29.997.
        return new Gps(lat * 2 - gps.getWgLat(), lon * 2 - gps.getWgLon());
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
