/*
 * Posts a fix's latitude, longitude and provider to the cloud location API and hands the answer,
 * parsed as a LocationBean, to the listener.
 */
package unnamed;

import com.syteno.stencil.bean.location.LocationBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Asks the cloud which city a location fix lies in.
 */
public class LocationBusiness extends Business {

    public void requestLocation(double lat, double lon, String provider, ResultListener<LocationBean> listener) {
        ApiParams params = new ApiParams("tuya.m.location.info", "1.0");
        params.putPostData("lat", lat);
        params.putPostData("lon", lon);
        params.putPostData("provider", provider);
        // Asynchronous: the listener is called later, not before this returns.
        asyncRequest(params, LocationBean.class, listener);
    }
}
