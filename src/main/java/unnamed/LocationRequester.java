package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.location.LocationBean;

/** The phone's last known location. No location service runs in this build, so none is known yet. */
public final class LocationRequester {
    private static LocationRequester sInstance;
    private final LocationBean mLocation = new LocationBean();

    private LocationRequester() {
    }

    public static synchronized LocationRequester getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationRequester();
        }
        return sInstance;
    }

    public LocationBean getLocation() {
        return mLocation;
    }

    public static LocationRequester get(Context context) {
        return getInstance(context);
    }

    public static LocationRequester with(Context context) {
        return getInstance(context);
    }

    /** Asks the location manager for a new fix; it arrives later as a LocationBeanEvent. */
    public void requestLocation() {
        com.tuya.smart.location.util.TuyaLocationManager.getInstance(com.tuya.smart.sdk.TuyaSdk.getApplication()).updateLocation();
    }

    public void request() {
        requestLocation();
    }
}
