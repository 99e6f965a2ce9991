package unnamed;

/**
 * Whether geofence scenes may be used in this build (the is_geofence_support setting).
 */
public class GeofenceAccess {
    public static boolean isAllowed() {
        return GeoFenceHelper.isGeoFenceAvailable();
    }
}
