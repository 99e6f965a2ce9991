package unnamed;

/**
 * Whether a geofence condition can be edited on this device.
 */
public class GeofenceSupport {
    public static boolean isSupported() {
        return GeoFenceHelper.isGeoFenceAvailable();
    }
}
