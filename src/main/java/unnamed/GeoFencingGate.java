package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tuya.smart.api.MicroContext;

/**
 * Whether geofence (arrive/leave) automations can work on this phone: they need the location permission.
 */
public final class GeoFencingGate {
    private GeoFencingGate() {
    }

    public static boolean isAllowed() {
        return ContextCompat.checkSelfPermission(MicroContext.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
