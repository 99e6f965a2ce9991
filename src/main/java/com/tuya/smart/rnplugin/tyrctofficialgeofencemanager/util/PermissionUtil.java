/*
 * Reports whether location use is fully permitted. Below Android 6.0 it answers true; otherwise it
 * needs the GPS provider enabled and both fine and coarse location granted, and from Android 10
 * background location as well.
 */
package com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import unnamed.SelfPermissionHelper;

public class PermissionUtil {
    public static boolean checkGeoLocationPermission(Context context) {
        // Runtime permissions begin at API 23, so older devices skip every check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // The && chain stops at the first failed condition, so permissions are not checked while
        // GPS is off.
        boolean locationPermission = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && SelfPermissionHelper.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && SelfPermissionHelper.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return locationPermission &&
                    SelfPermissionHelper.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;

        }

        return locationPermission;

    }
}
