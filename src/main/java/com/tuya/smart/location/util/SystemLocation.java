/*
 * Implements ILocation on the platform LocationManager. start picks the best enabled provider for
 * fine accuracy at no cost and registers a listener using the manager's shared minimum time and
 * distance. Each fix with non-zero coordinates becomes a LocationBean holding only latitude and
 * longitude, with city and address blank, and is passed to the ILocationManager given at
 * construction. stop unregisters the listener and clears the manager reference, but does neither
 * when no location permission is granted.
 */
package com.tuya.smart.location.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.syteno.stencil.bean.location.LocationBean;

import unnamed.ContextColorResolver;

public class SystemLocation implements ILocation {
    public static final String TAG = "SystemLocation";
    public LocationManager mLocationManager;
    public Context mContext;
    public ILocationManager mTuyaLocationManager;
    public LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A null manager means stop has cleared it or start never ran, so fixes arriving then
            // are dropped.
            if (mLocationManager == null) {
                return;
            }

            double lat = location.getLatitude();
            double lng = location.getLongitude();
            // The point (0, 0) is treated as no real fix and is not forwarded.
            if (lat == 0 && lng == 0){
                return;
            }
            LocationBean bean =   new LocationBean();
            bean.setCityCode("");
            bean.setCityName("");
            bean.setAddress("");
            bean.setLat(location.getLatitude());
            bean.setLon(location.getLongitude());
            mTuyaLocationManager.onLocation(bean);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public SystemLocation(Context context,ILocationManager listener) {
        mContext = context;
        mTuyaLocationManager = listener;
    }


    @SuppressLint("MissingPermission")
    @Override
    public void start() {
        try {
            // The manager is looked up lazily and kept until stop clears it, so repeated start
            // calls reuse it.
            if (mLocationManager == null) {
                mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            }
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);  //精确定位
            criteria.setAltitudeRequired(false); //不要求海拔
            criteria.setBearingRequired(false); //不要求方向
            criteria.setCostAllowed(false);  //不允许有适用成本
            criteria.setPowerRequirement(Criteria.POWER_MEDIUM);  //中等耗电
            // With enabledOnly true this can return null when no enabled provider fits.
            // requestLocationUpdates then throws IllegalArgumentException, and a missing
            // permission throws SecurityException; both are caught, leaving start with no effect.
            String provider = mLocationManager.getBestProvider(criteria, true);
            mLocationManager.requestLocationUpdates(
                    provider,
                    TuyaLocationManager.MIN_TIME,
                    TuyaLocationManager.MIN_DISTANCE,
                    mLocationListener);

        } catch (SecurityException e) {
        } catch (IllegalArgumentException e) {
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void stop() {
        if (mLocationManager != null) {
            // removeUpdates is skipped only when both permissions are missing, and in that case
            // mLocationManager is also left set.
            if (ContextColorResolver.checkPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextColorResolver.checkPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mLocationManager.removeUpdates(mLocationListener);
        }
        mLocationManager = null;
    }
}
