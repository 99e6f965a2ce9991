/*
 * Reads the is_geofence_support boolean resource through the application, so each build's
 * resources decide geofence support.
 */
package unnamed;

import com.tuya.smart.api.MicroContext;

/**
 * Reads the is_geofence_support setting.
 */
public class GeoFenceHelper {
    public static boolean isGeoFenceAvailable() {
        return MicroContext.getApplication().getResources().getBoolean(com.tuya.smart.R.bool.is_geofence_support);
    }
}
