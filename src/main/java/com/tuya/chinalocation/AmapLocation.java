/*
 * Adapts the AMap location client to ILocation. start creates or reuses one client, sets this
 * object as listener with high-accuracy mode and a long interval, and starts it. stop tears the
 * client down and clears it, so a later start builds a new one. Each accepted fix is converted and
 * handed to the ILocationManager as a LocationBean.
 */
package com.tuya.chinalocation;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.utils.PositionUtil;
import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.syteno.stencil.bean.location.LocationBean;

public class AmapLocation implements ILocation, AMapLocationListener {
    public static final String TAG = "AmapLocation";
    public ILocationManager mLocationManager;
    public Context mContext;
    public AMapLocationClient mlocationClient;

    public AmapLocation(Context context, ILocationManager locationManager) {
        mContext = context;
        mLocationManager = locationManager;
    }
    
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        L.logInLocal("TuyaLocationManager", "TuyaLocationManager status:" + (aMapLocation == null ? "-1" : (aMapLocation.getErrorCode() + "; msg: " + aMapLocation.getErrorInfo())));
        // A null fix or a non-zero error code yields nothing for the manager.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // Both coordinates must exceed 0.05, so a 0,0 fix is dropped, and so is any fix with
            // negative latitude or longitude.
            if (aMapLocation.getLatitude() > 0.05 && aMapLocation.getLongitude() > 0.05) {
                L.logInLocal("TuyaLocationManager", "TuyaLocationManager >> loc: " + aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
                LocationBean locationBean = new LocationBean();
                locationBean.setCityCode(aMapLocation.getCityCode());
                locationBean.setCityName(aMapLocation.getCity());
                locationBean.setAddress(aMapLocation.getAddress());
                // Latitude and longitude pass through PositionUtil.gcj_To_Gps84, and the bean gets
                // the converted pair, not AMap's raw values.
                PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                locationBean.setLat(gps.getWgLat());
                locationBean.setLon(gps.getWgLon());
                mLocationManager.onLocation(locationBean);
            }
        }
    }

    @Override
    public void start() {
        try {
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(mContext);
            }
            // A static option, set again on every start before the client options are built.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 2 * 60 * 60 * 1000 = 7,200,000 ms, a two-hour gap between fixes.
            clientOption.setInterval(2 * 60 * 60 * 1000);
            clientOption.setGpsFirst(false);
            //设置定位参数
            mlocationClient.setLocationOption(clientOption);
            //启动定位
            mlocationClient.startLocation();
        } catch (Throwable t
        ) {
            // sneakyThrow throws t itself, so the caller gets the original throwable, checked or
            // not, and this throw never runs.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void stop() {
        try {
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
        }
        // Cleared even if teardown threw, so the next start always makes a fresh client.
        mlocationClient = null;
    }

    // Rethrows any throwable unchanged, without wrapping or declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
