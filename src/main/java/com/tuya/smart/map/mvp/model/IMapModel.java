package com.tuya.smart.map.mvp.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;

/**
 * A map page's model (AMapModel): the map view, its life cycle, the phone's location and the address
 * under the map's centre, sent to the presenter with resultSuccess (1 address, 2 moving, 3 map ready,
 * 8 search tips).
 */
public interface IMapModel {
    void startLocation();

    Fragment getMapView();

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroyView();

    void onDestroy();

    void onLowMemory();

    boolean initMap();

    boolean isForeign();

    void setGeoFences(LocationInfo locationInfo);

    LocationInfo locationInfo();

    void positioning();

    void manualPositioning();

    void searchAddress(String address);

    void showPlaceAddress(TuyaLatLonAddress localAddress);
}
